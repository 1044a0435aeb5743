/*
 * Binds the coupon centre's title bar inside a given container and handles its search and "more"
 * buttons. The constructor finds the views and sets button visibility from CouponCenterConfig,
 * reading the more-info list once into moreInfos. onClick sends the search button to
 * ResultActivity after copying search settings into CouponConfig, and sends the more button to
 * showMorePopup. showMorePopup builds the menu view and JDPopupWindow on its first use and reuses
 * them afterwards. MoreButtonClickListener and MoreItemClickListener hold this header and call
 * showMorePopup and read activity.
 */
package com.jd.lib.newcoupon.utile;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.CouponApi;
import com.jd.lib.newcoupon.model.MoreInfoDomain;
import com.jd.lib.coupon.lib.search.ResultActivity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.DpiUtil;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.popupwindow.JDPopupWindow;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.List;

/**
 * 活动标题栏
 */
public final class CouponTitleHeader implements View.OnClickListener {
    /**
     * Package-private so the click listeners in this package can launch pages and share panels
     * from it.
     */
    BaseActivity activity;
    public TextView marketTitle, nearbyTitle;
    private ViewGroup container;
    private ImageView mainShareButton;
    private SimpleDraweeView couponTitleImage, titleBg;
    private TextView shareButton;
    private ImageView closeButton;
    private JDPopupWindow morePopup;
    private View moreView;
    private View couponListTitle;


    private int moreState = 0;
    private List<MoreInfoDomain> moreInfos;

    public CouponTitleHeader(BaseActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        couponTitleImage = (SimpleDraweeView) container.findViewById(R.id.coupon_title);
        marketTitle = (TextView) container.findViewById(R.id.market_title);
        nearbyTitle = (TextView) container.findViewById(R.id.nearby_title);
        couponListTitle = container.findViewById(R.id.coupon_list_title);
        titleBg = (SimpleDraweeView) container.findViewById(R.id.titleBg);
        activity.setTitleBack((ImageView) this.container.findViewById(R.id.title_back));
        shareButton = (TextView) this.container.findViewById(R.id.web_share_btn);
        closeButton = (ImageView) this.container.findViewById(R.id.web_share_close);
        mainShareButton = (ImageView) this.container.findViewById(R.id.coupon_main_share);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // A searchSwitch of "0" hides the search button and "1" shows it; any other value leaves its
        // visibility as the layout set it.
        CouponCenterConfig lists = CouponCenterConfig.getInstance();
        if (lists != null) {
            if ("0".equals(lists.searchSwitch)) {
                shareButton.setVisibility(View.GONE);
            } else if ("1".equals(lists.searchSwitch)) {
                shareButton.setVisibility(View.VISIBLE);
            }
        }
        moreInfos = CouponCenterConfig.getInstance().getMoreInfoList();
        // With no menu entries the more button stays in the layout as INVISIBLE but is narrowed to
        // 3dp, so it takes almost no width and its click does nothing.
        if (moreInfos == null || moreInfos.size() == 0) {
            closeButton.setVisibility(View.INVISIBLE);
            closeButton.getLayoutParams().width = DPIUtil.dip2px(3.0F);
        }
    }

    /**
     * Switches the header to the image title and hides both text titles, for example the market
     * and nearby ones.
     */
    public final void showCouponTitle() {
        couponTitleImage.setVisibility(View.VISIBLE);
        marketTitle.setVisibility(View.GONE);
        nearbyTitle.setVisibility(View.GONE);
    }


    /**
     * Package-private so the more-button and item listeners can call it; the moreView null check
     * means the menu is built once and every later call only runs showOrClose on the same popup.
     */
    final void showMorePopup() {
        if (moreView == null && moreInfos != null && moreInfos.size() > 0) {
            final MoreItemClickListener itemListener = new MoreItemClickListener(this);
            moreView = ImageUtil.inflate(activity, R.layout.product_detail_navigator, null);
            moreView.setOnClickListener(new MoreButtonClickListener(this));
            LinearLayout layout_1 = (LinearLayout) moreView.findViewById(R.id.lib_coupon_l_layout_1);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpiUtil.dip2px(activity, 50.0F));
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // Each entry adds a 50dp-high row, and a 1px translucent grey divider goes after every
            // row but the last, so three entries give three rows and two dividers.
            for (int i = 0; i < moreInfos.size(); i++) {
                View moreItemView = ImageUtil.inflate(activity, R.layout.product_detail_navigator_item, null);
                // The entry is read again from the config list at index i, while the loop bound
                // comes from moreInfos.
                MoreInfoDomain item = CouponCenterConfig.getInstance().getMoreInfoList().get(i);
                if (moreItemView != null && item != null) {
                    ImageView img_1 = (ImageView) moreItemView.findViewById(R.id.lib_coupon_img_1);
                    JDImageUtils.displayImage(item.icon, img_1, new JDDisplayImageOptions()
                            .showImageForEmptyUri(R.drawable.coupon_top_more_tip)
                            .showImageOnLoading(R.drawable.coupon_top_more_tip)
                            .showImageOnFail(R.drawable.coupon_top_more_tip), false);
                    TextView txt_1 = (TextView) moreItemView.findViewById(R.id.lib_coupon_txt_1);
                    txt_1.setText(item.title);
                    layout_1.addView(moreItemView, params1);
                    if (i + 1 < moreInfos.size()) {
                        ImageView imageView = new ImageView(activity);
                        imageView.setBackgroundColor(0x66DADADA);
                        layout_1.addView(imageView, params2);
                    }
                    // The clicked row's tag carries its MoreInfoDomain, which
                    // MoreItemClickListener reads back to decide between share and jump.
                    moreItemView.setTag(item);
                    moreItemView.setOnClickListener(itemListener);
                }
            }
            morePopup = new JDPopupWindow(activity);
            morePopup.addContent(moreView);
        }
        Resources r = activity.getResources();
        if (r != null) {
            // The popup is anchored to the more button at offsets taken from the coupon_more_x and
            // coupon_more_y dimensions; if either lookup throws NotFoundException the popup is not
            // shown and the trace is printed only when Log.D is set.
            try {
                morePopup.showOrClose(closeButton, r.getDimensionPixelSize(R.dimen.coupon_more_x), r.getDimensionPixelSize(R.dimen.coupon_more_y));
            } catch (Resources.NotFoundException e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Does nothing if the popup was never built or is already hidden.
     */
    public final void dismissMorePopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        CouponApi.disableViewTemporarily(v, activity);
        final int id = v.getId();
        if (id == R.id.web_share_btn) {//搜索
            // Records the search click for the CouponCenter page before leaving it.
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_SearchFor", "CouponTitleContainer", "", "", "CouponCenter");
            // The search page reads CouponConfig: it gets this centre's hint, default key and hot words.
            CouponConfig.getInstance().searchHint = CouponCenterConfig.getInstance().defaultSearchHint;
            CouponConfig.getInstance().searchKeyword = CouponCenterConfig.getInstance().searchKey;
            CouponConfig.getInstance().hotWords = CouponCenterConfig.getInstance().hotWords;
            activity.startActivity(new Intent(activity, ResultActivity.class));
        } else if (id == R.id.web_share_close) {
            // With no menu entries the click only records the tracking event below.
            if (moreInfos != null && moreInfos.size() > 0) {
                showMorePopup();
            }
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_More", "CouponTitleContainer", "", "", "CouponCenter");
        }
    }

}

/*
 * Controls the title bar of the coupon pages: the constructor looks up the title, background and
 * share views inside container and registers the back button with the activity. The top-right more
 * icon depends on the configured more-button list: with none it is made invisible, with one it
 * shows that button's icon and acts directly on click, and with several a click toggles a popup
 * menu that showMorePopup builds on first use. Clicks come back through onClick, the popup
 * listeners and handleMoreClick, and shareCoupon picks share data from CouponConfig according to
 * pageType.
 */
package com.jd.lib.coupon.lib;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.MoreBtnInfo;
import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.DpiUtil;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.ShareUtil;
import com.weltetia.common.widget.popupwindow.JDPopupWindow;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

/**
 * 中部的Title栏，主要用于显示出更多按钮。
 */
public final class CouponTitleController implements View.OnClickListener {
    /**
     * Package-visible so TitleShareClickListener can open the share dialog from it.
     */
    BaseActivity activity;

    private ViewGroup container;

    private View couponListTitle;

    private SimpleDraweeView titleImage;

    /**
     * title是基本文字的实现
     */
    public TextView marketTitle;

    public TextView nearbyTitle;

    /**
     * Null until the first showMorePopup call with more than one button; it stays non-null
     * afterwards, so the menu is built only once.
     */
    private View navigatorView;

    //标题背景图
    private SimpleDraweeView titleBg;

    /**
     * Read from CouponConfig once, in the constructor; the popup reads each entry from
     * CouponConfig again by index.
     */
    private ArrayList<MoreBtnInfo> moreBtnList;
    /**
     * 更多弹窗
     */
    private JDPopupWindow morePopup;

    private ImageView shareButton;

    /**
     * Shows the more icon and serves as the anchor of the more popup.
     */
    private ImageView shareClose;
    /**
     * Made visible only by showShareMain, which hides the other two buttons.
     */
    private ImageView mainShare;

    /**
     * The values 0, 1 and 2 select the coupon, market and nearby-promote share info in
     * shareCoupon; 1 also hides both top-right buttons.
     */
    private int pageType;

    public CouponTitleController(BaseActivity activity, ViewGroup container, int pageType) {
        this.pageType = pageType;
        this.activity = activity;
        this.container = container;
        this.titleImage = (SimpleDraweeView) container.findViewById(R.id.coupon_title);
        this.marketTitle = (TextView) container.findViewById(R.id.market_title);
        this.nearbyTitle = (TextView) container.findViewById(R.id.nearby_title);
        this.couponListTitle = container.findViewById(R.id.coupon_list_title);
        this.titleBg = (SimpleDraweeView) container.findViewById(R.id.titleBg);

        activity.setTitleBack((ImageView) this.container.findViewById(R.id.title_back));

        shareButton = (ImageView) this.container.findViewById(R.id.web_share_btn);
        shareClose = (ImageView) this.container.findViewById(R.id.web_share_close);
        mainShare = (ImageView) this.container.findViewById(R.id.coupon_main_share);

        shareButton.setOnClickListener(this);
        shareClose.setOnClickListener(this);
        // With an empty button list, the block below switches shareClose from gone to invisible
        // and sets its width to 3dp.
        if (this.pageType == 1) {
            shareButton.setVisibility(View.GONE);
            shareClose.setVisibility(View.GONE);
        }

        /**
         * 右上icon控制
         */
        moreBtnList = CouponConfig.getInstance().moreBtnInfos;
        // With no configured buttons the icon is kept invisible and narrowed to 3dp so it takes
        // almost no space; with two or more the icon from the layout is left as it is, and clicks
        // open the popup.
        if (moreBtnList == null || moreBtnList.size() == 0) {
            shareClose.setVisibility(View.INVISIBLE);
            shareClose.getLayoutParams().width = DPIUtil.dip2px(3.0f);
        } else if (moreBtnList.size() == 1) {//如果后台只返回1个，直接显示，点击响应为相应动作
            // A single button shows its own icon, falling back to the default tip image when the
            // icon URL is empty or loading fails.
            if (!TextUtils.isEmpty(moreBtnList.get(0).moreBtnIcon)) {
                JDImageUtils
                        .displayImage(moreBtnList.get(0).moreBtnIcon, shareClose,
                                new MoreIconLoadingListener(this));
            } else {
                shareClose.setImageResource(R.drawable.coupon_top_more_tip);
            }
        }
    }

    /**
     * 设置项部Title区域大图，动态化
     */
    public final void setTitleImage(String imageUrl) {
        // An empty URL restores the bundled title image; nothing happens if the layout has no
        // coupon_title view.
        if (this.titleImage != null) {
            if (TextUtils.isEmpty(imageUrl)) { //默认标题图
                titleImage.setImageResource(R.drawable.coupon_title);
            } else {
                ImageUtils.loadDraweeImage(imageUrl, titleImage);
            }
        }
    }

    /**
     * 设置Header部分的背景图
     */
    public final void setTitleBg(String imageUrl) {
        // A URL loads the image and drops the background, while an empty one clears the image and
        // restores the common title background, so only one of the two shows.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageUtils.loadDraweeImage(imageUrl, titleBg);
            titleBg.setBackgroundDrawable(null);
        } else {
            titleBg.setBackgroundResource(com.weltetia.common.R.drawable.common_title_background);
            titleBg.setImageDrawable(null);
        }
    }

    public final void showMarketTitle() {
        titleImage.setVisibility(View.GONE);
        marketTitle.setVisibility(View.VISIBLE);
        nearbyTitle.setVisibility(View.GONE);
    }

    /**
     * Shows the image title and hides both text titles.
     */
    public final void showNearbyTitle() {
        titleImage.setVisibility(View.VISIBLE);
        marketTitle.setVisibility(View.GONE);
        nearbyTitle.setVisibility(View.GONE);
    }

    void handleMoreClick(MoreBtnInfo btnInfo) {
        // Flag "1" shares, "2" opens moreBtnUrl when it is non-empty, and "3" opens MarketActivity
        // and logs the market tab event; any other flag is ignored.
        if ("1".equals(btnInfo.moreBtnFlag)) {
            //分享
            shareCoupon();
        } else if ("2".equals(btnInfo.moreBtnFlag)) {
            //自定义页面
            if (!TextUtils.isEmpty(btnInfo.moreBtnUrl)) {
                CouponUtils.openWebPage(activity, btnInfo.moreBtnUrl);
            }
        } else if ("3".equals(btnInfo.moreBtnFlag)) {
            //优惠券市场
            Intent intent = new Intent();
            intent.setClass(activity, MarketActivity.class);
            activity.startActivity(intent);
            // The label is "1_0" when login is required and "0_0" otherwise.
            JDMtaUtils.onClickWithPageId(activity,
                    "CouponCenter_CouponMarketTab",
                    CouponCenterActivity.class.getSimpleName(),
                    (CouponConfig.getInstance().loginRequired ? "1" : "0") + "_0",
                    "Coupons_GetCenter");

        }
    }

    private void shareCoupon() {
        // The share click is logged first, then a ShareInfo is built from the config entry for
        // pageType; concatenating with "" turns a null field into the text "null", and no dialog
        // opens when that entry is null or pageType is outside 0 to 2.
        JDMtaUtils.onClickWithPageId(activity,
                "CouponCenter_ShareTopRight",
                CouponCenterActivity.class.getSimpleName(),
                "Coupons_GetCenter");

        CouponConfig config = CouponConfig.getInstance();
        if (pageType == 0) {
            if (config.couponShareInfo != null) {
                ShareInfo mShareInfo = new ShareInfo(config.couponShareInfo.targetUrl + "",
                        config.couponShareInfo.shareTitle + "",
                        config.couponShareInfo.shareText + "",
                        config.couponShareInfo.shareImg + "", "shareFromTakeCoupon");
                mShareInfo.setEventFrom("shareFromTakeCoupon");
                mShareInfo.setCancelEventId("Share_Cancel");
                ShareUtil.showShareDialog(activity, mShareInfo);
            }
        } else if (pageType == 1) {
            if (config.marketShareInfo != null) {
                ShareInfo mShareInfo = new ShareInfo(config.marketShareInfo.targetUrl + "",
                        config.marketShareInfo.shareTitle + "",
                        config.marketShareInfo.shareText + "",
                        config.marketShareInfo.shareImg + "", "shareFromTakeCoupon");
                mShareInfo.setEventFrom("shareFromTakeCoupon");
                mShareInfo.setCancelEventId("Share_Cancel");
                ShareUtil.showShareDialog(activity, mShareInfo);
            }
        } else if (pageType == 2) {
            if (config.nearbyPromoteShareInfo != null) {
                ShareInfo mShareInfo = new ShareInfo(
                        config.nearbyPromoteShareInfo.targetUrl + "",
                        config.nearbyPromoteShareInfo.shareTitle + "",
                        config.nearbyPromoteShareInfo.shareText + "",
                        config.nearbyPromoteShareInfo.shareImg + "", "shareFromTakeCoupon");
                mShareInfo.setEventFrom("shareFromTakeCoupon");
                mShareInfo.setCancelEventId("Share_Cancel");
                ShareUtil.showShareDialog(activity, mShareInfo);
            }
        }
    }

    /**
     * 多个按钮时构建并切换更多弹窗
     */
    final void showMorePopup() {
        // The menu is built only on the first call with more than one button; every call then
        // toggles the popup at shareClose, offset by the coupon_more_x and coupon_more_y
        // dimensions.
        if (navigatorView == null && moreBtnList != null && moreBtnList.size() > 1) {
            final NavigatorItemClickListener OnItemClick = new NavigatorItemClickListener(
                    this);
            navigatorView = ImageUtil
                    .inflate(activity, R.layout.product_detail_navigator, null);
            navigatorView.setOnClickListener(new NavigatorToggleListener(this));

            LinearLayout menulayout = (LinearLayout) navigatorView
                    .findViewById(R.id.lib_coupon_l_layout_1);

            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DpiUtil.dip2px(activity, 50.0f));
            LinearLayout.LayoutParams sepLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            // Items are added in list order, with a 1px separator after each item except the last;
            // three buttons give item, separator, item, separator, item.
            for (int i = 0; i < moreBtnList.size(); i++) {
                View item = ImageUtil
                        .inflate(activity, R.layout.product_detail_navigator_item, null);

                MoreBtnInfo btnInfo = CouponConfig.getInstance().moreBtnInfos.get(i);
                // A failed inflation or a null entry skips that button entirely, with no
                // separator.
                if (item == null || btnInfo == null) {
                    continue;
                }
                ImageView icon = (ImageView) item.findViewById(R.id.lib_coupon_img_1);
                // The default tip image covers the empty, loading and failed icon states.
                JDImageUtils.displayImage(btnInfo.moreBtnIcon, icon,
                        new JDDisplayImageOptions()
                                .showImageForEmptyUri(R.drawable.coupon_top_more_tip)
                                .showImageOnLoading(R.drawable.coupon_top_more_tip)
                                .showImageOnFail(R.drawable.coupon_top_more_tip),
                        false);

                TextView title = (TextView) item.findViewById(R.id.lib_coupon_txt_1);
                title.setText(btnInfo.moreBtnTitle);

                menulayout.addView(item, itemLp);
                if (i + 1 < moreBtnList.size()) {
                    ImageView sep = new ImageView(activity);
                    sep.setBackgroundColor(0x66dadada);
                    menulayout.addView(sep, sepLP);
                }
                // The tag carries the button's data for NavigatorItemClickListener.
                item.setTag(btnInfo);
                item.setOnClickListener(OnItemClick);
            }

            morePopup = new JDPopupWindow(activity);
            morePopup.addContent(navigatorView);
        }
        Resources res = activity.getResources();
        // If either dimension is missing, the exception is caught and the popup is not shown.
        if (res != null) {
            int dx = 0, dy = 0;
            try {
                dx = res.getDimensionPixelSize(R.dimen.coupon_more_x);
                dy = res.getDimensionPixelSize(R.dimen.coupon_more_y);
                morePopup.showOrClose(shareClose, dx, dy);
            } catch (Resources.NotFoundException e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public final void onClick(View v) {
        CouponApi.disableViewTemporarily(v, activity);
        int id = v.getId();
        if (id == R.id.web_share_btn) {
            shareCoupon();
            JDMtaUtils
                    .onClickWithPageId(activity, "CouponCenter_Mine",
                            CouponCenterActivity.class.getSimpleName(),
                            "Coupons_GetCenter");
        } else if (id == R.id.web_share_close) {
            // One button acts directly, several toggle the popup, and with none the click only
            // logs the tips event.
            if (moreBtnList != null && moreBtnList.size() == 1) {
                handleMoreClick(moreBtnList.get(0));
            } else if (moreBtnList != null && moreBtnList.size() > 1) {
                showMorePopup();
            }
            JDMtaUtils
                    .onClickWithPageId(activity, "CouponCenter_Tips",
                            CouponCenterActivity.class.getSimpleName(),
                            "Coupons_GetCenter");
        }
    }

    public final View getCouponListTitle() {
        return couponListTitle;
    }

    /**
     * Switches to a single main share button whose listener always uses the coupon share info,
     * whatever pageType is.
     */
    public final void showShareMain() {
        shareButton.setVisibility(View.GONE);
        shareClose.setVisibility(View.GONE);
        mainShare.setVisibility(View.VISIBLE);
        mainShare.setOnClickListener(new TitleShareClickListener(this));
    }
}

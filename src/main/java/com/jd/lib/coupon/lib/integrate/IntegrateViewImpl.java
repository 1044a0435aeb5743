/*
 * Binds one coupon-center floor row: a background image, two titles, an optional more link and up
 * to three coupon slots. bindView decides which slots are visible from the list size, the screen
 * width and the discount flag. bindCoupon fills one slot's texts, colours and get button and
 * attaches a CouponClickListener. Both kinds of click listener call back into the presenter field.
 * The wide-screen test and the typeface are computed once, in the constructor.
 */
package com.jd.lib.coupon.lib.integrate;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.IntegrateEntity;
import com.jd.lib.coupon.lib.ui.ViewCache;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.utils.FontsUtil;

public final class IntegrateViewImpl implements IntegrateContract.IntegrateView {
    IntegrateContract.Presenter presenter;
    private BaseActivity activity;
    /**
     * Whether the third slot may be shown. The constructor replaces this default with
     * isWideScreen.
     */
    private boolean showThirdCoupon = true;
    private String pageParam = "";
    private Typeface typeface;

    public IntegrateViewImpl(BaseActivity activity) {
        this.activity = activity;
        showThirdCoupon = isWideScreen();
        typeface = FontsUtil.getTypeFace(activity, 4099);
    }

    /**
     * 绑定数据
     *
     * @param data
     * @param position
     */
    @Override
    public final void bindView(View data, final IntegrateEntity entity, final int position) {
        SimpleDraweeView opTopImg = (SimpleDraweeView) ViewCache.findCachedView(data, R.id.bg_iv);
        TextView tvDesc1 = (TextView) ViewCache.findCachedView(data, R.id.main_title);
        TextView tvDesc2 = (TextView) ViewCache.findCachedView(data, R.id.sub_title);
        View tvMore = ViewCache.findCachedView(data, R.id.more_coupons);

        View couponLayout = ViewCache.findCachedView(data, R.id.coupon_layout);
        View layoutLeft = ViewCache.findCachedView(couponLayout, R.id.left_layout);
        View layoutMiddle = ViewCache.findCachedView(couponLayout, R.id.middle_layout);
        View layoutLight = ViewCache.findCachedView(couponLayout, R.id.right_layout);

        final ViewGroup couponLeft = (ViewGroup) couponLayout.findViewById(R.id.coupon_left);
        final ViewGroup couponMiddle = (ViewGroup) couponLayout.findViewById(R.id.coupon_middle);
        final ViewGroup couponRight = (ViewGroup) couponLayout.findViewById(R.id.coupon_right);

        // 加载背景图
        if (!TextUtils.isEmpty(entity.backAndroid)) {
            // A non-empty backAndroid URL is loaded into the drawee. The else branch resets the
            // image, so a reused row does not keep another floor's background.
            ImageUtils.loadDraweeImage(entity.backAndroid, opTopImg);
        } else {
            opTopImg.setImageResource(R.drawable.integrate_bg);
        }

        // 设置文本
        tvDesc1.setText(entity.mainTitle);
        tvDesc2.setText(entity.subTitle);

        // Only the exact string yes shows the more link; null or any other value hides it.
        if ("yes".equals(entity.haveMore)) {
            // 设置更多优惠券
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setOnClickListener(new MoreClickListener(this, entity, position));
        } else {
            tvMore.setVisibility(View.GONE);
        }

        if (entity.list != null && entity.list.size() > 0) {
            // Visibility comes from the size first; the loop below may still hide the third slot.
            setCouponVisibility(layoutLeft, layoutMiddle, layoutLight, entity.list.size());
            // Binds at most three coupons. With five items, indices 0 to 2 fill left, middle and
            // right, and the loop stops at index 3.
            for (int i = 0; i < entity.list.size(); i++) {
                if (i == 0) {
                    // Here position is the floor's row and becomes parentPos, while the slot index
                    // becomes position.
                    bindCoupon(couponLeft, entity.list.get(0), 0, position, pageParam);
                } else if (i == 1) {
                    bindCoupon(couponMiddle, entity.list.get(1), 1, position, pageParam);
                } else if (i == 2) {
                    // On a narrow screen the third slot is hidden even when a third coupon exists.
                    if (showThirdCoupon) {
                        layoutLight.setVisibility(View.VISIBLE);
                        bindCoupon(couponRight, entity.list.get(2), 2, position, pageParam);
                    } else {
                        layoutLight.setVisibility(View.GONE);
                    }
                } else {
                    break;
                }
            }
            // A discount floor with three or more items drops the third slot after it was bound,
            // whatever the screen width.
            if (entity.haveDiscountCoupon && entity.list.size() >= 3) {
                // 如果有折扣券，就不显示third了
                layoutLight.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list hides all three slots.
            setCouponVisibility(layoutLeft, layoutMiddle, layoutLight, 0);
        }
    }

    /**
     * 设置三个区域的显示与隐藏
     * @param left
     * @param middle
     * @param light
     * @param size
     */
    private static void setCouponVisibility(View left, View middle,
                                            View light, int size) {
        // Slot n is visible when size exceeds n. For example, size 2 shows left and middle and
        // hides right.
        left.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        middle.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        light.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
    }

    private void bindCoupon(ViewGroup couponLayout, final CouponEntity item, final int position, final int parentPos, final String pageParam) {
        // A null item leaves the slot as it was, including its earlier listener.
        if (item != null) {
            TextView tvLimit = (TextView) couponLayout.findViewById(R.id.coupon_item_limit);
            TextView tvCouponValue = (TextView) couponLayout.findViewById(R.id.coupon_item_value);
            TextView tvCouponQuota = (TextView) couponLayout.findViewById(R.id.coupon_item_quota);
            TextView tvCouponZhe = (TextView) couponLayout.findViewById(R.id.coupon_item_zhe);
            ImageView getButton = (ImageView) couponLayout.findViewById(R.id.coupon_get);
            if (typeface != null) {
                tvCouponValue.setTypeface(typeface);
                tvCouponQuota.setTypeface(typeface);
            }
            tvLimit.setText(item.limitStr);
            tvCouponValue.setText(item.denoString);
            tvCouponQuota.setText(item.quotaString);
            // State 1 without a received flag gets grey text and the get_2 button. Every other
            // case is red, with get_1 when received and get_0 otherwise.
            if (item.state == 1 && item.receiveFlag != 1) {
                getButton.setImageResource(R.drawable.integrate_get_2);
                tvCouponValue.setTextColor(0xFFCCCCCC);
                tvCouponQuota.setTextColor(0xFFCCCCCC);
                tvCouponZhe.setTextColor(0xFFCCCCCC);
            } else {
                tvCouponValue.setTextColor(0xFFF23030);
                tvCouponQuota.setTextColor(0xFFF23030);
                tvCouponZhe.setTextColor(0xFFF23030);
                if (item.receiveFlag == 1) {
                    getButton.setImageResource(R.drawable.integrate_get_1);
                } else {
                    getButton.setImageResource(R.drawable.integrate_get_0);
                }
            }

            String discountStr = item.discountStr;
            // The marker shows only when discountStr equals exactly the literal compared here.
            // Null, empty or any other text hides it.
            if (TextUtils.isEmpty(discountStr) || !"折".equals(discountStr)) {
                tvCouponZhe.setVisibility(View.GONE);
            } else {
                tvCouponZhe.setVisibility(View.VISIBLE);
            }

            // Each bind attaches a new listener that captures this item, so a tap acts on the
            // coupon last bound to the slot.
            couponLayout.setOnClickListener(new CouponClickListener(this, couponLayout, item, position, parentPos, pageParam));
        }

    }

    /**
     * 是否是更宽的屏幕(横向宽度不小于340dp)
     */
    private boolean isWideScreen() {
        // Starts at the threshold, so a failure while reading the metrics leaves the result true.
        float dpi = 340;
        Resources resources = activity.getResources();
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Width in pixels divided by density gives width in dp. For example, 1080 px at
            // density 3.0 is 360 (wide), while 720 px at 2.25 is 320 (narrow).
            dpi = dm.widthPixels / resources.getDisplayMetrics().density;
        } catch (Exception e) {
        }
        return dpi >= 340;
    }

    @Override
    public final void setPresenter(IntegrateContract.Presenter presenter) {
        // The click listeners read this field at tap time, so it must be set before any tap.
        this.presenter = presenter;
    }

    @Override
    public final void setPageParam(String pageParam) {
        // Only listeners created by later binds get the new value; rows bound earlier keep the old
        // one.
        this.pageParam = pageParam;
    }
}

/*
 * Builds the header that leads to the exclusive coupon page. The constructor inflates the layout
 * without attaching it, sends one exposure event, and tags the root so the header object can be
 * found from its view. bind fills the texts and makes the root clickable only when there is
 * something to show.
 */
package com.jd.lib.coupon.lib.exc.header;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.CouponListFragment;
import com.jd.lib.coupon.lib.model.WelfareCoupon;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

public final class ExcHeader {

    BaseActivity activity;
    private final ViewGroup container;
    private ViewGroup rootView;
    private TextView textLeft;
    private TextView textRight;
    CouponListFragment listFragment;

    public ExcHeader(BaseActivity activity, ViewGroup container, CouponListFragment parent) {
        this.activity = activity;
        this.container = container;
        listFragment = parent;
        // attachToRoot is false, so the caller must add getRootView() to a parent itself.
        this.rootView = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.coupon_exc_layout, container, false);
        textLeft = rootView.findViewById(R.id.exc_text);
        textRight = rootView.findViewById(R.id.exc_text_right);
        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), CouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter", "",
                "CouponCenter_ExcluCouponAccessExpo", "", "","","");
        // The object tag lets code that holds only the view get this ExcHeader back.
        rootView.setId(R.id.select_header_exc);
        rootView.setTag(R.id.select_header_exc_object, this);
    }

    public final ViewGroup getRootView() {
        return rootView;
    }

    public final void bind(WelfareCoupon welfareCoupon) {
        // The header is bound only with a positive totalCount and a non-empty couponItem list, or
        // with a gift package id. Otherwise the texts and click listener are left untouched.
        if (welfareCoupon != null && ((welfareCoupon.totalCount > 0 && welfareCoupon.couponItem != null && welfareCoupon.couponItem.size() > 0) || !TextUtils.isEmpty(welfareCoupon.giftPackageId))) {
            if (!TextUtils.isEmpty(welfareCoupon.giftPackageId) && !TextUtils.isEmpty(welfareCoupon.walfareAreaRemindInfo)) {
                textLeft.setText(welfareCoupon.walfareAreaRemindInfo);
            } else {
                // Example: totalCount 3 yields walfare_first_text + "3" + walfare_second_text. The
                // gift branch above sets only the left text.
                textLeft.setText(welfareCoupon.walfare_first_text + welfareCoupon.totalCount + welfareCoupon.walfare_second_text);
                textRight.setText(welfareCoupon.walfare_third_text);
            }
            rootView.setOnClickListener(new HeaderClickListener(this));
        }
    }
}

/*
 * Click handler for the coupon belt's close icon that hides the whole belt with GONE, so it also
 * stops taking layout space.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.view.View;

final class CouponBeltCloseListener implements View.OnClickListener {
    final CouponCenterFragment fragment;

    CouponBeltCloseListener(CouponCenterFragment couponCenterFragment) {
        fragment = couponCenterFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.couponBelt.setVisibility(View.GONE);
    }
}

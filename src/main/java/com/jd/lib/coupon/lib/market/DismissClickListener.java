/*
 * Closes the coupon bottom dialog it was built with when the attached view is clicked, and does
 * nothing else.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

import com.jd.lib.coupon.lib.CouponBottomDialog;

final class DismissClickListener implements View.OnClickListener {
    final CouponBottomDialog dialog;

    DismissClickListener(CouponBottomDialog coupon) {
        this.dialog = coupon;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

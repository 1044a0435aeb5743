package com.jd.lib.coupon.lib;

import android.view.View;

/**
 * The "use" / "have a look" button of the take-success page: opens the coupon's target, as the coupon
 * rows do.
 */
final class ActionButtonClickListener implements View.OnClickListener {
    final CouponTakeSuccessActivity activity;

    ActionButtonClickListener(CouponTakeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CouponJumper.jump(activity, activity.coupon, activity.fromSource);
    }
}

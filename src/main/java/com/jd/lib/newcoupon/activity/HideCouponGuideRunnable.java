/*
 * Posted task that hides the coupon guide; it does nothing when the guide view does not exist.
 */
package com.jd.lib.newcoupon.activity;

import android.view.View;

final class HideCouponGuideRunnable implements Runnable {
	final NewCouponCenterActivity activity;

	HideCouponGuideRunnable(NewCouponCenterActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		if (activity.couponGuide != null) {
			activity.couponGuide.setVisibility(View.GONE);
		}
	}
}

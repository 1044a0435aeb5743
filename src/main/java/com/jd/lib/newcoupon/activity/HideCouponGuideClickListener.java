/*
 * Click handler that hides the activity's coupon guide view; a null guide would throw.
 */
package com.jd.lib.newcoupon.activity;

import android.view.View;

final class HideCouponGuideClickListener implements View.OnClickListener {
	final NewCouponCenterActivity activity;

	HideCouponGuideClickListener(NewCouponCenterActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		activity.couponGuide.setVisibility(View.GONE);
	}
}

package com.jd.lib.coupon.lib;

import android.view.View;

/**
 * Retry click handler that asks the activity to reload.
 */
final class RetryClickListener implements View.OnClickListener {

	final CouponCenterActivity activity;

	RetryClickListener(CouponCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Each click calls reload; repeated clicks are not filtered here.
		activity.requestGrayInfo();
	}
}

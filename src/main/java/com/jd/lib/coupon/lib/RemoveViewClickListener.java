package com.jd.lib.coupon.lib;

import android.view.View;

import com.weltetia.corelib.utils.Log;

/**
 * Click handler that removes the clicked view from the activity's content host.
 */
final class RemoveViewClickListener implements View.OnClickListener {

	final CouponCenterActivity activity;

	RemoveViewClickListener(CouponCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Removes the clicked view itself, so one tap dismisses it; failures are swallowed.
			activity.contentHost.removeView(v);
		} catch (Exception e) {
			if (Log.D) {
				e.printStackTrace();
			}
		}
	}
}

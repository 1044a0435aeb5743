package com.jd.lib.newcoupon.activity;

import android.view.View;

/**
 * Posted task that hides the group guide; it does nothing when the guide view does not exist.
 */
final class HideGroupGuideRunnable implements Runnable {
	final NewCouponCenterActivity activity;

	HideGroupGuideRunnable(NewCouponCenterActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		if (activity.groupGuide != null) {
			activity.groupGuide.setVisibility(View.GONE);
		}
	}
}

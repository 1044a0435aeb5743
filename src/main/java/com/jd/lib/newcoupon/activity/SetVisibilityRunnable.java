/*
 * Posted task that applies the given visibility to the network error layout, if it exists.
 */
package com.jd.lib.newcoupon.activity;

import android.view.View;

final class SetVisibilityRunnable implements Runnable {
	final NewCouponCenterActivity activity;
	final int visibility;

	SetVisibilityRunnable(NewCouponCenterActivity activity, int visibility) {
		this.activity = activity;
		this.visibility = visibility;
	}


	@Override
	public final void run() {
		if (activity.networkErrorLayout != null) {
			activity.networkErrorLayout.setVisibility(visibility);
		}
		// Showing the error layout also releases the xview manager, so the float window does not
		// stay over the error screen.
		if (visibility == View.VISIBLE && activity.xviewManager != null) {
			activity.xviewManager.release();
		}
	}
}

package com.jd.lib.newcoupon.activity;

import android.view.View;

import com.weltetia.corelib.utils.Log;

/**
 * Click handler that removes the clicked view itself from the activity's root container.
 */
final class RemoveViewClickListener implements View.OnClickListener {
	final NewCouponCenterActivity activity;

	RemoveViewClickListener(NewCouponCenterActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		try {
			activity.rootContainer.removeView(v);
		} catch (Exception e) {
			if (Log.D) {
				e.printStackTrace();
			}
		}
	}
}

package com.jd.lib.newcoupon.activity;

import android.view.View;

/**
 * Click handler that hides the activity's group guide view; a null guide would throw.
 */
final class HideGroupGuideClickListener implements View.OnClickListener {
	final NewCouponCenterActivity activity;

	HideGroupGuideClickListener(NewCouponCenterActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		activity.groupGuide.setVisibility(View.GONE);
	}
}

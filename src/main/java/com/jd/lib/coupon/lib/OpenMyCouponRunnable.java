/*
 * Opens the my-coupons screen through the deep-link helper and tags the launch with fromWhere set
 * to CouponCenterMine. A failure to start is caught and printed only when Log.D is set.
 */
package com.jd.lib.coupon.lib;

import android.os.Bundle;

import com.weltetia.common.deeplinkhelper.DeepLinkMyCouponHelper;
import com.weltetia.corelib.utils.Log;

/**
 * Task that opens the "My Coupons" activity via deep link.
 */
final class OpenMyCouponRunnable implements Runnable {

	final CouponCenterActivity activity;

	OpenMyCouponRunnable(CouponCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Bundle params = new Bundle();
		params.putString("fromWhere", "CouponCenterMine");
		try {
			DeepLinkMyCouponHelper.startMyCouponActivity(activity, params);
		} catch (Exception e) {
			if (Log.D) {
				e.printStackTrace();
			}
		}
	}
}

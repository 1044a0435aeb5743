/*
 * Opens the user's coupon screen through a deep-link helper, passing a Bundle with fromWhere set
 * to "CouponCenterMine".
 */
package com.jd.lib.newcoupon.activity;

import android.os.Bundle;

import com.weltetia.common.deeplinkhelper.DeepLinkMyCouponHelper;
import com.weltetia.corelib.utils.Log;

final class OpenMyCouponRunnable implements Runnable {
	final NewCouponCenterActivity.TabClickListener parent;

	OpenMyCouponRunnable(NewCouponCenterActivity.TabClickListener parent) {
		this.parent = parent;
	}


	@Override
	public final void run() {
		Bundle bundle = new Bundle();
		bundle.putString("fromWhere", "CouponCenterMine");
		try {
			DeepLinkMyCouponHelper.startMyCouponActivity(parent.activity, bundle);
		} catch (Exception e) {
			if (Log.D) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Posted by CouponListCallback after a list result, when tab data has already arrived; it rebuilds
 * the tabs through showTabs.
 */
package com.jd.lib.newcoupon.activity;

final class ApplyCouponListRunnable implements Runnable {
	final CouponListCallback parent;

	ApplyCouponListRunnable(CouponListCallback parent) {
		this.parent = parent;
	}


	@Override
	public final void run() {
		NewCouponCenterActivity.showTabs(parent.activity, parent.layout);
	}
}

/*
 * Posted by CouponListCallback on load completion, after the rounds were set to null, when tab
 * data has already arrived; it rebuilds the tabs.
 */
package com.jd.lib.newcoupon.activity;

final class ApplyEmptyListRunnable implements Runnable {
	final CouponListCallback parent;

	ApplyEmptyListRunnable(CouponListCallback parent) {
		this.parent = parent;
	}


	@Override
	public final void run() {
		NewCouponCenterActivity.showTabs(parent.activity, parent.layout);
	}
}

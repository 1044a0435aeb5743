package com.jd.lib.newcoupon.activity;

/**
 * Posted by CouponDataCallback when the list data arrived first; it rebuilds the tabs through
 * showTabs.
 */
final class RefreshCouponListRunnable implements Runnable {
	final CouponDataCallback parent;

	RefreshCouponListRunnable(CouponDataCallback parent) {
		this.parent = parent;
	}


	@Override
	public final void run() {
		NewCouponCenterActivity.showTabs(parent.activity, parent.layout);
	}
}

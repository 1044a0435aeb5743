/*
 * Posted by CouponDataCallback, only when it has a layout, to end that layout's pull-to-refresh.
 */
package com.jd.lib.newcoupon.activity;

final class RefreshCompleteRunnable implements Runnable {
	final CouponDataCallback parent;

	RefreshCompleteRunnable(CouponDataCallback parent) {
		this.parent = parent;
	}


	@Override
	public final void run() {
		parent.layout.onRefreshComplete();
	}
}

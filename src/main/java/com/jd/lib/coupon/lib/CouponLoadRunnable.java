package com.jd.lib.coupon.lib;

/**
 * Main-thread task that refreshes the loader after its coupons were updated.
 */
final class CouponLoadRunnable implements Runnable {

	final CouponCacheCallback parent;

	CouponLoadRunnable(CouponCacheCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Reloads the loader after its coupons' receive flags changed.
		parent.dataSource.refresh();
	}
}

package com.jd.lib.coupon.lib;

import com.jd.lib.coupon.util.CouponUtils;

import java.util.ArrayList;

/**
 * Applies a received-coupon result to the loader's coupons
 * and refreshes the loader on the main thread.
 */
final class CouponCacheCallback implements LoadListener {

	final CouponListFragment fragment;
	final CouponListLoader dataSource;

	CouponCacheCallback(CouponListFragment fragment, CouponListLoader dataSource) {
		this.fragment = fragment;
		this.dataSource = dataSource;
	}

	@Override
	public final void onLoadResult(Object value) {
		// Only a String result updates flags; anything else does nothing, not even a refresh.
		if (value != null && value instanceof String) {
			// Flags are updated in place on the loader's list before the refresh is posted.
			ArrayList coupons = dataSource.getItems();
			CouponUtils.updateReceiveFlag((String) value, coupons);
			fragment.post(new CouponLoadRunnable(this));
		}
	}

	@Override
	public final void onLoadComplete() {
	}
}

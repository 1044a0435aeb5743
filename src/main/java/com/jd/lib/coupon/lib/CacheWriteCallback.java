package com.jd.lib.coupon.lib;

import com.jd.lib.coupon.util.CouponUtils;

/**
 * Applies a received-coupon result to the adapter's data
 * and refreshes the adapter on the main thread.
 */
final class CacheWriteCallback implements LoadListener {

	final CouponListFragment fragment;
	final CouponListLoader2 adapter;

	CacheWriteCallback(CouponListFragment fragment, CouponListLoader2 adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public final void onLoadResult(Object result) {
		// Null or non-String results and a missing adapter are ignored; markLoading() is read
		// again below.
		if (result == null || adapter.markLoading() == null || !(result instanceof String)) {
			return;
		}
		CouponUtils.updateReceiveFlag((String) result, adapter.markLoading().getCoupons());
		// Flags were changed in place above; only the notification is posted.
		fragment.post(new NotifyDataSetRunnable(this));
	}

	@Override
	public final void onLoadComplete() {
	}
}

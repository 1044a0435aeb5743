package com.jd.lib.coupon.lib;

import java.util.ArrayList;

/**
 * Callback for loaded coupon items.
 * Delegates the actual UI update to the main thread.
 */
final class CouponListCallback implements ItemsCallback {

	final CouponListFragment fragment;

	CouponListCallback(CouponListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemsLoaded(ArrayList<KeyedValue> values) {
		// The loaded list goes to a posted task instead of updating views here.
		fragment.post(new CouponListRunnable(this, values));
	}
}

package com.jd.lib.coupon.lib;

import android.widget.ListView;

import java.util.List;

/**
 * Success callback for loading the coupon list.
 * Hands the result to the list view after verifying the activity is still alive.
 */
final class ListLoadCallback implements LoadListener {

	final CouponListFragment fragment;
	final ListView listView;

	ListLoadCallback(CouponListFragment fragment, ListView listView) {
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public final void onLoadResult(Object value) {
		List data = (List) value;
		// Results that arrive after the activity is gone or finishing are dropped, so no view is
		// touched.
		if (fragment.activity == null || fragment.activity.isFinishing()) {
			return;
		}
		// The view update is deferred to a posted task.
		fragment.post(new ListUpdateRunnable(this, data));
	}

	@Override
	public final void onLoadComplete() {
	}
}

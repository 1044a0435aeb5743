package com.jd.lib.coupon.lib;

import android.widget.ListView;

/**
 * Success callback for fetching welfare coupon data.
 * Dispatches JSON parsing to the main thread.
 */
final class JsonParseCallback implements LoadListener {

	final CouponListFragment fragment;
	final ListView listView;

	JsonParseCallback(CouponListFragment fragment, ListView listView) {
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public final void onLoadResult(Object result) {
		// Late results for a finishing or missing activity are dropped.
		if (fragment.activity == null || fragment.activity.isFinishing()) {
			return;
		}
		// Posted through the activity, not the fragment; CouponParseRunnable does the parsing and
		// scheduling.
		fragment.activity.post(new CouponParseRunnable(this, result));
	}

	@Override
	public final void onLoadComplete() {
	}
}

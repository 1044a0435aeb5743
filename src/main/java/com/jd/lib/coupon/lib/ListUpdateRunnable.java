package com.jd.lib.coupon.lib;

import java.util.List;

/**
 * Main-thread task that applies a loaded coupon list to the view.
 */
final class ListUpdateRunnable implements Runnable {

	final ListLoadCallback parent;
	final List list;

	ListUpdateRunnable(ListLoadCallback parent, List list) {
		this.parent = parent;
		this.list = list;
	}

	@Override
	public final void run() {
		// Runs the deferred update on the list view captured by the callback.
		CouponListFragment.removeWelfareHeader(parent.fragment, parent.listView);
		CouponListFragment.updateWelfareHeader(parent.fragment, parent.listView, list);
	}
}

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
		parent.fragment.injectRuntimeTag(parent.listView);
		parent.fragment.updateDirtyState(parent.listView, list);
	}
}

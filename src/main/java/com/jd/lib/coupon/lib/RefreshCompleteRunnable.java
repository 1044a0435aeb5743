package com.jd.lib.coupon.lib;

/**
 * Stops the pull-to-refresh spinner after the adapter finishes updating.
 */
final class RefreshCompleteRunnable implements Runnable {

	final RefreshStateCallback parent;

	RefreshCompleteRunnable(RefreshStateCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Re-checked because the list view may be cleared before this posted task runs.
		if (parent.fragment.listView != null) {
			parent.fragment.listView.onRefreshComplete();
		}
	}
}

package com.jd.lib.coupon.lib;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Refresh-state callback for a tab loader.
 * onLoadFinished stops the pull-refresh spinner;
 * onAdapterReady swaps the active adapter;
 * onLoadResult sets the pull mode depending on whether more items can be loaded.
 */
final class RefreshStateCallback implements LoadResultListener {

	final CouponListFragment fragment;
	final CouponListLoader2 page;

	RefreshStateCallback(CouponListFragment fragment, CouponListLoader2 page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public final void onLoadFinished() {
		if (fragment.listView != null) {
			fragment.post(new RefreshCompleteRunnable(this));
		}
	}

	@Override
	public final void onAdapterReady() {
		// The previous adapter is destroyed before the new page replaces it, so only one stays
		// active.
		if (fragment.selectAdapter != null) {
			fragment.selectAdapter.onDestroy();
		}
		fragment.selectAdapter = page;
	}

	@Override
	public final void onLoadResult(boolean hasMore) {
		// Once isLast is set, the mode is no longer changed, whatever hasMore says.
		if (fragment.listView == null || fragment.isLast) {
			return;
		}
		// Pull-up is offered only while more items exist.
		fragment.listView.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
	}
}

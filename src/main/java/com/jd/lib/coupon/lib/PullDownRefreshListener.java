/*
 * Listener that reacts only to pulling down. It reloads the fragment's list from the top, then
 * schedules the fragment's auto refresh.
 */
package com.jd.lib.coupon.lib;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down listener that triggers a full list refresh.
 */
final class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final CouponListFragment fragment;

	PullDownRefreshListener(CouponListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshListView) {
		fragment.refreshFromTop();
		CouponListFragment.scheduleAutoRefresh(fragment);
	}

	/**
	 * Pulling up does nothing here, so the list never loads further pages through this listener.
	 */
	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshListView) {
	}
}

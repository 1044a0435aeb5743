/*
 * Ends the fragment's pull-to-refresh spinner if the view exists; posted as the 10 s pull timeout
 * and removed in onDestroy.
 */
package com.jd.lib.coupon.lib.market;

/**
 * 下拉刷新超时任务处理
 */

final class RefreshCompleteTask implements Runnable {

	private final CouponMarketFragment fragment;

	RefreshCompleteTask(CouponMarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.pullToRefreshView != null) {
			fragment.pullToRefreshView.onRefreshComplete();
		}
	}
}

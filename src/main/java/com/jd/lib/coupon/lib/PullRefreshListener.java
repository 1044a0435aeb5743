package com.jd.lib.coupon.lib;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.weltetia.corelib.utils.Log;

/**
 * Bidirectional pull-to-refresh listener for the coupon list.
 * Pull-down triggers a full refresh; pull-up relays the request to the parent tab fragment.
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final CouponListFragment fragment;

	PullRefreshListener(CouponListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refreshFromTop();
		CouponListFragment.scheduleAutoRefresh(fragment);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (Log.D) {
			// Without a parent fragment no next page is requested, but the spinner is still
			// stopped below.
			Log.d(fragment.logTag, "bottom refresh");
		}
		if (fragment.parentFragment != null) {
			fragment.parentFragment.showNextTab(fragment.category);
		}
		// The spinner stops at once; the parent's page load is not awaited.
		fragment.listView.onRefreshComplete();
	}
}

package com.jd.lib.coupon.lib;

import android.widget.ListView;

/**
 * Re-applies the current items together with the welfare entry
 * once no request is pending and the list is ready.
 */
final class AutoRefreshRunnable implements Runnable {

	final CouponListFragment fragment;

	AutoRefreshRunnable(CouponListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Skips while requestCount is above zero, or while the list, its adapter or the header
		// container is missing, so no half-built list is updated.
		if (fragment.activity == null || fragment.activity.isFinishing()
				|| fragment.requestCount > 0 || fragment.listView == null
				|| fragment.listView.getRefreshableView() == null
				|| ((ListView) fragment.listView.getRefreshableView()).getAdapter() == null
				|| fragment.headerContainer == null) {
			return;
		}

		fragment.updateItems(fragment.withWelfareItem(fragment.oldItems));
	}
}

/*
 * Handles the coupon round-list load by storing the list in CouponCenterConfig and setting
 * itemsLoaded, then posting a tab redraw if the tab data has already arrived.
 */
package com.jd.lib.newcoupon.activity;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.newcoupon.layout.PullToRefreshCoordinatorLayout;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;

import java.util.List;

final class CouponListCallback implements LoadListener {
	final NewCouponCenterActivity activity;
	final PullToRefreshCoordinatorLayout layout;

	CouponListCallback(NewCouponCenterActivity activity, PullToRefreshCoordinatorLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}


	@Override
	public final void onLoadResult(Object object) {
		List list = (List) object;
		activity.itemsLoaded = true;

		CouponCenterConfig.getInstance().setRoundInfos(list);
		// The list is refreshed only once the tab data has arrived as well.
		if (activity.tabsLoaded) {
			activity.post(new ApplyCouponListRunnable(this));
		}
	}


	@Override
	public final void onLoadComplete() {
		activity.itemsLoaded = true;
		// The stored rounds are cleared to null, yet items still count as loaded, so the tabs can
		// be drawn with no list.
		CouponCenterConfig.getInstance().setRoundInfos(null);
		if (activity.tabsLoaded) {
			activity.post(new ApplyEmptyListRunnable(this));
		}
	}
}

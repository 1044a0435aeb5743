/*
 * Handles pull-down on the coupon list. If the list view exists it reloads through the fragment's
 * loadMarketData, and if it is missing it ends the spinner at once. Either way it reports a
 * refresh click event. Then it restarts the fragment's refreshTimeoutTask with a 10 s delay, so
 * the spinner closes even when no reply arrives.
 */
package com.jd.lib.coupon.lib.market;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 下拉刷新回调
 */

final class MarketRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final CouponMarketFragment fragment;

	MarketRefreshListener(CouponMarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (Log.D) {
			Log.d(fragment.tag, "top refresh");
		}
		if (fragment.pullToRefreshView != null) {
			ListView mainView = fragment.pullToRefreshView.getRefreshableView();
			if (mainView != null) {
				fragment.loadMarketData(mainView);
			}
			else {
				fragment.pullToRefreshView.onRefreshComplete();
			}

			JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Refresh", "CouponCenterActivity", "券集市_", "", "Coupons_GetCenter");
		}

		if (fragment.activity != null && fragment.activity.getHandler() != null) {
			// Removing before posting leaves one pending timeout even after repeated pulls, and
			// each pull restarts the 10 s wait.
			fragment.activity.getHandler().removeCallbacks(fragment.refreshTimeoutTask);
			fragment.activity.getHandler().postDelayed(fragment.refreshTimeoutTask, 10000);
		}
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}

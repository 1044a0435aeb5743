package com.jd.lib.newcoupon.activity;

import android.widget.TabHost;

/**
 * Tab-change listener for the activity's tab host that compares the new tab id with the string
 * tags "0" and "2" to "6".
 */
final class TabChangeListener implements TabHost.OnTabChangeListener {
	final NewCouponCenterActivity activity;

	TabChangeListener(NewCouponCenterActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onTabChanged(String tabId) {
		if (!tabId.equals("0") && !tabId.equals("3") && !tabId.equals("2") && !tabId.equals("4") && !tabId.equals("5")) {
			tabId.equals("6");
		}
	}
}

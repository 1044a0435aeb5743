package com.jd.lib.coupon.lib;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.jd.lib.coupon.lib.b.TabIconLoader;
import com.jd.lib.coupon.lib.model.NavigationTab;

/**
 * Puts the tab icons loaded from the server (checked and unchecked) on the tab's indicator icon.
 */
final class TabLoadCallback implements TabIconLoader.DrawableCallback {

	final CouponCenterActivity activity;
	final NavigationTab tab;

	TabLoadCallback(CouponCenterActivity activity, NavigationTab tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public final void onDrawableReady(StateListDrawable drawable) {
		// The icon view was registered under the tab's id in initTabs. A page that is finishing,
		// or a tab without an icon view, keeps its built-in drawable.
		if (activity.isFinishing()) {
			return;
		}
		View icon = activity.indicatorViews.get(tab.tabId);
		if (icon != null) {
			icon.setBackgroundDrawable(drawable);
		}
	}
}

/*
 * Callback for one bottom navigation entry: when its selected and unselected drawable is ready, it
 * becomes the background of the indicator view registered under that entry's tab type.
 */
package com.jd.lib.newcoupon.activity;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.jd.lib.newcoupon.model.BottomNavigation;
import com.jd.lib.newcoupon.utile.BottomNavIconLoader;

/**
 * Puts the loaded selected/unselected icon on the indicator view of the navigation's tab.
 */
final class TabIconCallback implements BottomNavIconLoader.DrawableCallback {
	final NewCouponCenterActivity activity;
	final BottomNavigation navigation;

	TabIconCallback(NewCouponCenterActivity activity, BottomNavigation navigation) {
		this.activity = activity;
		this.navigation = navigation;
	}

	@Override
	public final void onDrawable(StateListDrawable drawable) {
		// The key is tabType as text, for example 5 becomes "5"; with no view under that key
		// nothing changes.
		View indicatorIcon = activity.indicatorViews.get("" + navigation.tabType);
		if (indicatorIcon != null) {
			indicatorIcon.setBackgroundDrawable(drawable);
		}
	}
}

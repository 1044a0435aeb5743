/*
 * Reacts to horizontal scrolling of the tab strip. While page 1 is selected, scrolling back toward
 * the start hides the first-tab indicator. The left divider shows only while the strip is scrolled
 * past scrollThreshold.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.jd.lib.coupon.lib.smarttablayout.SmartTabLayout;
import com.weltetia.corelib.utils.Log;

final class TabScrollListener implements SmartTabLayout.OnScrollChangeListener {
    final CouponCenterHost mainFragment;

    TabScrollListener(CouponCenterHost mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public final void onScrollChanged(int scrollX, int oldx) {
        if (Log.D) {
            Log.i("MainFragment", "tabLayout scrollX = " + scrollX
                    + " oldScrollX = " + oldx);
        }
        if (mainFragment.currentPosition == 1 && scrollX < oldx) {
            mainFragment.indicatorView.setVisibility(View.INVISIBLE);
        }
        // With a 30 px threshold, scrollX 31 shows the divider and 30 hides it.
        boolean visible = scrollX > mainFragment.scrollThreshold;
        if (mainFragment.leftDivider != null) {
            int visibilyNeeded = visible ? View.VISIBLE : View.GONE;
            // Visibility is set only when it changes, avoiding a call on every scroll step.
            if (mainFragment.leftDivider.getVisibility() != visibilyNeeded) {
                mainFragment.leftDivider.setVisibility(visibilyNeeded);
            }
        }
    }
}

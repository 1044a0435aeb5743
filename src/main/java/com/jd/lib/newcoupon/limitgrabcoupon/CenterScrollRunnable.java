/*
 * Scrolls the manager's tab strip so that the given tab's left edge lands at the screen's
 * horizontal centre, reading the tab's window position only when it runs.
 */
package com.jd.lib.newcoupon.limitgrabcoupon;

import android.widget.LinearLayout;

import com.weltetia.common.DpiUtil;

final class CenterScrollRunnable implements Runnable {
    final LimitGrabCouponManager owner;
    final LinearLayout layout;

    CenterScrollRunnable(LimitGrabCouponManager manager, LinearLayout tabLayout) {
        owner = manager;
        layout = tabLayout;
    }

    public final void run() {
        int[] location = new int[2];
        layout.getLocationInWindow(location);

        // The scroll amount is tab x minus half the screen width: for a width of 1080 and a tab at
        // x=700 it scrolls by 700-540=160 px.
        owner.tabStrip.smoothScrollBy(-(DpiUtil.getWidth(owner.activity) / 2 - location[0]), 0);
    }
}

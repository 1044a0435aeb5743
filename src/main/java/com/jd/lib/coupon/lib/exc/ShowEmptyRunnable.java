/*
 * Posted by ExcActivity one second after a receipt; if the activity is still alive and the adapter
 * holds neither coupons nor a gift, it hides the list and shows the empty view.
 */
package com.jd.lib.coupon.lib.exc;

import android.view.View;

final class ShowEmptyRunnable implements Runnable {
    final ExcActivity activity;

    ShowEmptyRunnable(ExcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.adapter != null) {
            // Rechecked because showGift or showCoupons may have added items during the delay.
            if (activity.adapter.isListEmpty()) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.searchList.setVisibility(View.GONE);
            }
        }

    }
}

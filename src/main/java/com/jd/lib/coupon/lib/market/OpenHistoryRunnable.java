/*
 * Starts MarketHistoryActivity from the given activity, but only if the activity exists and is not
 * finishing.
 */
package com.jd.lib.coupon.lib.market;

import android.content.Intent;

import com.jd.lib.coupon.lib.market.history.MarketHistoryActivity;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

final class OpenHistoryRunnable implements Runnable {
    final BaseActivity activity;

    OpenHistoryRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity != null && !activity.isFinishing()) {
            // A failure to start the screen is swallowed, and its stack trace is printed only when
            // Log.D is set.
            try {
                activity.startActivity(new Intent(activity, MarketHistoryActivity.class));
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        }
    }
}

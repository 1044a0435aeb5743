/*
 * Re-enables a view after the one-second delay from CouponRequests.disableBriefly. Any exception
 * is caught, and its stack trace is printed only when Log.D is true.
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.weltetia.corelib.utils.Log;

final class ViewEnableTask implements Runnable {
    final View view;

    ViewEnableTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            view.setEnabled(true);
        } catch (Exception e) {
            if (Log.D) e.printStackTrace();
        }
    }
}

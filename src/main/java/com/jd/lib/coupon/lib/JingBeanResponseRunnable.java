/*
 * Delivers the bean info JSON to the callback when run, but only if the activity is not finishing
 * and the dialog is showing; otherwise the result is dropped.
 */
package com.jd.lib.coupon.lib;

import com.jd.framework.json.JDJSONObject;

final class JingBeanResponseRunnable implements Runnable {
    final JingBeanRequestListener listener;
    final JDJSONObject json;

    JingBeanResponseRunnable(JingBeanRequestListener listener, JDJSONObject json) {
        this.listener = listener;
        this.json = json;
    }

    @Override
    public final void run() {
        if (!listener.activity.isFinishing() && listener.dialog.isShowing()) {
            listener.callback.onLoadResult(json);
        }
    }
}

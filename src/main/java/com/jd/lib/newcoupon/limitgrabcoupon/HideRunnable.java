/*
 * Hides the manager's container by setting it to GONE; LoadDataCallback posts it through the
 * activity when loading completes.
 */
package com.jd.lib.newcoupon.limitgrabcoupon;

import android.view.View;

final class HideRunnable implements Runnable {
    final LoadDataCallback callback;

    HideRunnable(LoadDataCallback loadCallback) {
        callback = loadCallback;
    }

    public final void run() {
        callback.loader.owner.container.setVisibility(View.GONE);
    }
}

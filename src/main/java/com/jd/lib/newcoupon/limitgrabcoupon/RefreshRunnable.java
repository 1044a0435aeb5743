/*
 * Calls the manager's refresh when run; LoadDataCallback posts it after the new round list has
 * been stored.
 */
package com.jd.lib.newcoupon.limitgrabcoupon;

final class RefreshRunnable implements Runnable {
    final LoadDataCallback callback;

    RefreshRunnable(LoadDataCallback loadCallback) {
        callback = loadCallback;
    }

    public final void run() {
        callback.loader.owner.refresh();
    }
}

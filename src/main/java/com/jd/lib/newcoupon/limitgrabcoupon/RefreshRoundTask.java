package com.jd.lib.newcoupon.limitgrabcoupon;

/**
 * Wraps refresh so it runs through activity.post rather than directly inside the load callback.
 */
final class RefreshRoundTask implements Runnable {
    final RoundDataCallback callback;

    RefreshRoundTask(RoundDataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    public final void run() {
        callback.timer.manager.refresh();
    }
}

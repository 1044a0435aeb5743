package com.jd.lib.newcoupon.limitgrabcoupon;

import android.view.View;

/**
 * Hides the whole grab section. It is posted on every load completion.
 */
final class HideContainerTask implements Runnable {
    final RoundDataCallback callback;

    HideContainerTask(RoundDataCallback dataCallback) {
        this.callback = dataCallback;
    }

    @Override
    public final void run() {
        callback.timer.manager.container.setVisibility(View.GONE);
    }
}

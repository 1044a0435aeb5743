/*
 * Posted by ReceiveFlagCallback; when the activity runs it, it asks the callback's loader to
 * refresh so that updated receive flags appear in the list.
 */
package com.jd.lib.coupon.lib.market;

final class RefreshRunnable implements Runnable {
    final ReceiveFlagCallback presenter;

    RefreshRunnable(ReceiveFlagCallback receiveFlagCallback) {
        this.presenter = receiveFlagCallback;
    }

    @Override
    public void run() {
        presenter.loader.refresh();
    }
}

package com.jd.lib.coupon.lib.market;

/**
 * Posted by PageLoadListener.onLoadFinished. Refreshes the host through the listener's presenter.
 */
final class NotifyPresenterRunnable implements Runnable {
    final PageLoadListener presenter;

    NotifyPresenterRunnable(PageLoadListener listener) {
        this.presenter = listener;
    }

    @Override
    public void run() {
        presenter.presenter.host.refresh();
    }
}

package com.jd.lib.coupon.lib.market;

import android.widget.ListView;

/**
 * Passes MarketPageLoader events back to the presenter's host. Page results go to showList, load
 * completion posts a header refresh onto the activity, and adapter readiness makes this listener's
 * loader the presenter's active one.
 */
final class PageLoadListener implements MarketLoadListener2 {
    final ShellCouponPresenter presenter;
    final ListView lvRoot;
    final MarketPageLoader loader;

    PageLoadListener(ShellCouponPresenter presenter, ListView lvRoot, MarketPageLoader loader) {
        this.presenter = presenter;
        this.lvRoot = lvRoot;
        this.loader = loader;
    }

    @Override
    public void onPageLoaded(boolean succeed, boolean loadFirstPage) {
        presenter.host.showList(succeed, lvRoot, loadFirstPage);
    }

    @Override
    public void onLoadFinished() {
        // The refresh that updates the coupon count is posted only when a pull-to-refresh list
        // exists.
        if (presenter.host.getPullToRefreshList() != null) {
            //刷新头部，更新优惠券数量
            presenter.activity.post(new NotifyPresenterRunnable(this));
        }
    }

    @Override
    public void onAdapterReady() {
        // Destroys the previously active loader before replacing it, so only the newest loader
        // stays attached; on the first call activeLoader is null and nothing is destroyed.
        if (presenter.activeLoader != null) {
            presenter.activeLoader.onDestroy();
        }
        presenter.activeLoader = loader;
    }
}

/*
 * Receives the category load result and, when it is a CouponCategoryResult, posts a
 * LoadTabsRunnable through the host fragment to build the tabs; any other result, and completion,
 * are ignored.
 */
package com.jd.lib.coupon.lib;

final class DataCallback implements LoadListener {
    final CouponCenterHost mainFragment;

    DataCallback(CouponCenterHost mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public final void onLoadResult(Object data) {
        if (data != null && data instanceof CouponCategoryResult) {
            mainFragment.post(new LoadTabsRunnable(this, data));
        }
    }

    @Override
    public final void onLoadComplete() {
    }
}

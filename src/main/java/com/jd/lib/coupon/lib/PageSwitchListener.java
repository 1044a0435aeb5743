/*
 * Loader callback that links a CouponListFragment to a newly created CouponListLoader. When
 * loading finishes, it posts a RefreshCompleteTask to end the list's refresh state. When the
 * adapter is ready, it destroys the fragment's previous adapter and installs the new loader in its
 * place.
 */
package com.jd.lib.coupon.lib;

final class PageSwitchListener implements LoaderCallback {
    final CouponListFragment owner;
    final CouponListLoader newPage;

    PageSwitchListener(CouponListFragment fragment, CouponListLoader couponListLoader) {
        owner = fragment;
        newPage = couponListLoader;
    }

    @Override
    public final void onLoadFinished() {
        if (owner.listView != null) {
            owner.post(new RefreshCompleteTask(this));
        }
    }

    @Override
    public final void onAdapterReady() {
        if (owner.commonAdapter != null) {
            owner.commonAdapter.onDestroy();
        }
        owner.commonAdapter = newPage;
    }
}

/*
 * Loader callback that queues a RefreshCompleteTask on the fragment after each finished load to
 * close the refresh state. onAdapterReady does nothing.
 */
package com.jd.lib.coupon.lib.integrate;

import com.jd.lib.coupon.lib.LoaderCallback;

final class RefreshListener implements LoaderCallback {
    final CouponMoreFragment fragment;

    RefreshListener(CouponMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdapterReady() {
    }

    @Override
    public final void onLoadFinished() {
        if (fragment.listView != null) {
            fragment.post(new RefreshCompleteTask(this));
        }
    }
}

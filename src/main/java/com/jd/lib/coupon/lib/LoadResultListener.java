/*
 * Extends LoaderCallback with the per-page report of whether paging should stop, which
 * CouponListLoader2 sends from shouldStopLoading.
 */
package com.jd.lib.coupon.lib;

public interface LoadResultListener extends LoaderCallback {
    void onLoadResult(boolean finished);
}

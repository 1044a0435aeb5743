/*
 * Hooks that CouponListLoader2 calls after a request ends or fails, and when it hands its list
 * adapter to the base loader.
 */
package com.jd.lib.coupon.lib;

public interface LoaderCallback {
    void onLoadFinished();

    void onAdapterReady();
}

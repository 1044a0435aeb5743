/*
 * Single no-argument hook for reporting that some work has completed.
 */
package com.jd.lib.coupon.lib;

public interface SimpleCallback {
    void onComplete();
}

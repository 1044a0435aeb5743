/*
 * Runnable that keeps a reference to ExcActivity, which passes it to setTitleBack for the title
 * back button.
 */
package com.jd.lib.coupon.lib.exc;

final class BackRunnable implements Runnable {
    final ExcActivity activity;

    BackRunnable(ExcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}

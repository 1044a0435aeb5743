/*
 * Completion callback that ExcActivity.playAnimation passes to the fly animation, holding a
 * reference to the activity.
 */
package com.jd.lib.coupon.lib.exc;

final class EmptyRunnable implements Runnable {
    final ExcActivity activity;

    EmptyRunnable(ExcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

    }
}

/*
 * Touch listener placed on a Gallery that ignores every event and returns false, so the Gallery's
 * normal handling proceeds.
 */
package com.jd.lib.coupon.common;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {
    final NextPageLoader loader;

    NoopTouchListener(NextPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

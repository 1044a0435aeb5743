/*
 * Feeds every touch on a banner image to that page's gesture detector, which turns a single tap
 * into a zone click.
 */
package com.jd.lib.coupon.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
    final CouponBannerView2.BannerAdapter adapter;
    final GestureDetector detector;

    BannerTouchListener(CouponBannerView2.BannerAdapter adapter, GestureDetector detector) {
        this.adapter = adapter;
        this.detector = detector;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        this.detector.onTouchEvent(event);
        // Returns true to consume the whole gesture, so the detector also gets the up event that
        // fires onSingleTapUp.
        return true;
    }
}

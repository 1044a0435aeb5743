/*
 * Image-loading callback passed to JDImageUtils when the coupon belt image is displayed. All four
 * callbacks are empty, so starting, failing, completing or cancelling the load changes nothing on
 * the fragment.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.graphics.Bitmap;
import android.view.View;

import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

final class BannerImageListener implements JDImageLoadingListener {
    final CouponCenterFragment fragment;

    BannerImageListener(CouponCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadingStarted(String s, View view) {
    }

    @Override
    public final void onLoadingFailed(String s, View view, JDFailReason jdFailReason) {
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
    }

    @Override
    public final void onLoadingCancelled(String s, View view) {
    }
}

/*
 * Receives the load result for the sign dialog's coupon. On a String result it posts a
 * ReceiveFlagUpdater through the dialog's activity to repaint the get button held in viewRef.
 */
package com.jd.lib.coupon.lib.sign;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.CouponEntity;

import java.lang.ref.WeakReference;

final class CouponReceiveCallback implements LoadListener {
    final SignDialog dialog;
    final WeakReference viewRef;
    final CouponEntity entity;

    CouponReceiveCallback(SignDialog dlg, WeakReference ref, CouponEntity coupon) {
        this.dialog = dlg;
        this.viewRef = ref;
        this.entity = coupon;
    }

    @Override
    public final void onLoadResult(Object result) {
        // Any non-String result, null included, is ignored, and onLoadComplete does nothing.
        if (result != null && result instanceof String) {
            dialog.activity.post(new ReceiveFlagUpdater(this));
        }
    }

    @Override
    public final void onLoadComplete() {
    }
}

/*
 * Runnable that marks the coupon received and swaps the get button's background. It acts only
 * while the dialog is showing and the weakly held button still exists; otherwise receiveFlag stays
 * unchanged.
 */
package com.jd.lib.coupon.lib.sign;

import android.widget.TextView;

final class ReceiveFlagUpdater implements Runnable {
    final CouponReceiveCallback callback;

    ReceiveFlagUpdater(CouponReceiveCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void run() {
        if (callback.dialog.isShowing() && callback.viewRef.get() != null) {
            callback.entity.receiveFlag = 1;
            SignDialog.applyCouponBackground((TextView) callback.viewRef.get(), callback.entity);
        }
    }
}

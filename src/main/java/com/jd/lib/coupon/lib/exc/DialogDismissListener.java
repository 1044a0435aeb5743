/*
 * Forwards a gift dialog's dismissal to the adapter's DismissListener when one is set; ExcActivity
 * reacts to it by removing the gift header.
 */
package com.jd.lib.coupon.lib.exc;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final CouponAdapter adapter;

    DialogDismissListener(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (adapter.listener != null) {
            adapter.listener.onDismissed();
        }
    }
}

/*
 * Close-button handler for the gift dialog; dismissing the dialog fires DialogDismissListener,
 * which leads to the gift header being removed.
 */
package com.jd.lib.coupon.lib.exc;

import android.view.View;

import com.jd.lib.coupon.lib.GiftDialog;

final class DismissClickListener implements View.OnClickListener {
    final CouponAdapter adapter;
    final GiftDialog dialog;

    DismissClickListener(CouponAdapter adapter, GiftDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

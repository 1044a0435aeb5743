/*
 * Cancel-button handler for the two-button dialog that CouponReceiveResultRunnable shows for
 * processStatus 54: a click only dismisses the dialog, with no navigation and no further callback.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

final class AuthDialogCancelListener implements View.OnClickListener{
    final CouponReceiveResultRunnable parent;
    final JDDialog dialog;

    AuthDialogCancelListener(CouponReceiveResultRunnable parent,JDDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

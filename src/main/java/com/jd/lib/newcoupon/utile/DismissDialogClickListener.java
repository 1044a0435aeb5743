/*
 * Handles the left button of the authorization dialog shown by CouponReceiveResultRunnable: it
 * only dismisses the dialog and takes no further action.
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    final CouponReceiveResultRunnable parent;
    final JDDialog dialog;

    DismissDialogClickListener(CouponReceiveResultRunnable parent, JDDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Click handler that SignView sets as the close listener of the receive-success dialog; a click
 * dismisses that dialog.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

final class ReceiveDialogDismissListener implements View.OnClickListener {

    final SignView owner;
    final SignSuccessDialog dialog;

    ReceiveDialogDismissListener(SignView owner, SignSuccessDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

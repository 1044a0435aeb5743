/*
 * Click handler that NewSignView sets as the close listener of the receive-success dialog; a click
 * dismisses that dialog.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

final class NewReceiveDialogDismissListener implements View.OnClickListener {

    final NewSignView owner;
    final SignSuccessDialog dialog;

    NewReceiveDialogDismissListener(NewSignView owner, SignSuccessDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

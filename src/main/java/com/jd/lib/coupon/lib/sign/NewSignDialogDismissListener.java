/*
 * Click handler that NewSignView sets as the close listener of the sign dialog; a click dismisses
 * that dialog.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

final class NewSignDialogDismissListener implements View.OnClickListener {

    final NewSignView owner;
    final SignDialog dialog;

    NewSignDialogDismissListener(NewSignView owner, SignDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Closes the dialog that the floor holds at tap time, reading the field through the button
 * listener it was created for.
 */
package com.jd.lib.newcoupon.sign;

import android.view.View;

final class SignDialogCloseListener implements View.OnClickListener {
    final SignButtonClickListener clickListener;

    SignDialogCloseListener(SignButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        clickListener.floor.signDialog.dismiss();
    }
}

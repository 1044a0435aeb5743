/*
 * Completion callback set on the sign dialog. It closes the dialog, disables the get button, then
 * asks the presenter to sign with an empty key.
 */
package com.jd.lib.coupon.lib.sign;

import com.weltetia.corelib.utils.Log;

final class SignDismissCallback implements SignContract.SignCallback {
    final LoopSignView owner;

    SignDismissCallback(LoopSignView owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        if (this.owner.activity != null && !this.owner.activity.isFinishing() && this.owner.signDialog != null) {
            // An error from dismiss is swallowed so that disabling the button and the sign request
            // still happen.
            try {
                this.owner.signDialog.dismiss();
            } catch (Exception e) {
                if (Log.E) {
                    e.printStackTrace();
                }
            }
            this.owner.getButton.setEnabled(false);
            this.owner.presenter.signWithKey("");
        }
    }
}

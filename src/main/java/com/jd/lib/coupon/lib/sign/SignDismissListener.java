/*
 * Callback that setCloseCallback registers on the coupon list fragment. It dismisses the sign
 * dialog if it is still showing and drops the dialog reference.
 */
package com.jd.lib.coupon.lib.sign;

import com.jd.lib.coupon.lib.SimpleCallback;
import com.weltetia.corelib.utils.Log;

final class SignDismissListener implements SimpleCallback {
    final LoopSignView owner;

    SignDismissListener(LoopSignView owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        if (this.owner.signDialog != null) {
            try {
                if (this.owner.activity != null && this.owner.signDialog.isShowing()) {
                    this.owner.signDialog.dismiss();
                }
            } catch (Exception e) {
                if (Log.E) {
                    e.printStackTrace();
                }
            }
            // Cleared even when dismiss throws, so later close clicks and completion callbacks
            // find no dialog and do nothing.
            this.owner.signDialog = null;
        }
    }
}

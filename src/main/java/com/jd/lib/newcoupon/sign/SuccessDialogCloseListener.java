/*
 * Dismisses whatever dialog the floor holds at tap time, reached through the runnable's HTTP
 * listener.
 */
package com.jd.lib.newcoupon.sign;

import android.view.View;

final class SuccessDialogCloseListener implements View.OnClickListener {
    final SignSuccessRunnable successRunnable;

    SuccessDialogCloseListener(SignSuccessRunnable successRunnable) {
        this.successRunnable = successRunnable;
    }

    @Override
    public void onClick(View v) {
        successRunnable.httpListener.floor.signDialog.dismiss();
    }
}

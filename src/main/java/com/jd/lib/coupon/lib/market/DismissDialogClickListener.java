/*
 * Closes the ShellDialog it was built with; ShelfRunnable installs it as that dialog's close
 * listener.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    private final ShellDialog dialog;

    DismissDialogClickListener(ShellDialog shellDialog) {
        this.dialog = shellDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

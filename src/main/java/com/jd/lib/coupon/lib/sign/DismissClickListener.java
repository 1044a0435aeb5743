/*
 * Click listener that dismisses the given SignDialog; onClick does not read the SignView it holds.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final SignView host;
    final SignDialog dialog;

    DismissClickListener(SignView view, SignDialog dlg) {
        this.host = view;
        this.dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

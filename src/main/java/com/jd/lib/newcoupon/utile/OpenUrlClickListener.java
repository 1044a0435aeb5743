/*
 * Handles the right button of the authorization dialog: it dismisses the dialog and opens the
 * stored url as a web page. Navigation is skipped when the requesting activity is finishing.
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.common.ui.JDDialog;

final class OpenUrlClickListener implements View.OnClickListener {
    final CouponReceiveResultRunnable parent;
    final JDDialog dialog;
    final String url;

    OpenUrlClickListener(CouponReceiveResultRunnable parent, JDDialog dialog, String url) {
        this.parent = parent;
        this.dialog = dialog;
        this.url = url;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // Dismissal happens first, so the dialog closes even when navigation is skipped.
        if (!parent.request.activity.isFinishing()) {
            CouponUtils.openWebPage(parent.request.activity, url);
        }
    }
}

/*
 * Confirm-button handler for the same processStatus 54 dialog. It dismisses the dialog, then opens
 * the response's authenUrl as a web page through CouponUtils.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.common.ui.JDDialog;

final class AuthDialogConfirmListener implements View.OnClickListener{
    final CouponReceiveResultRunnable parent;
    final JDDialog dialog;
    final String url;
    AuthDialogConfirmListener(CouponReceiveResultRunnable parent,JDDialog dialog,String url){
        this.parent = parent;
        this.dialog = dialog;
        this.url = url;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Navigation is skipped once the owning activity is finishing, but the dialog was already
        // dismissed above either way.
        if (!parent.owner.activity.isFinishing()) {
            CouponUtils.openWebPage(parent.owner.activity, url);
        }
    }
}

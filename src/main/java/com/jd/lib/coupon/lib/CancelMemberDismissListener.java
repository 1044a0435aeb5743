/*
 * Reports a cancel event with the suffix "_2" whenever the dialog closes without cancelClicked
 * set. That covers the back key and the open button's own dismiss.
 */
package com.jd.lib.coupon.lib;

import android.content.DialogInterface;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CancelMemberDismissListener implements DialogInterface.OnDismissListener {
    final PlusMemberDialog dialog;
    final String mtaParam;

    CancelMemberDismissListener(PlusMemberDialog plusMemberDialog, String mtaParam) {
        this.dialog = plusMemberDialog;
        this.mtaParam = mtaParam;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        if (this.dialog.cancelClicked) {
            // Resetting the flag lets a later dismiss of the same dialog be reported again.
            this.dialog.cancelClicked = false;
        } else {
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_CancelMember", "CouponCenterActivity", this.mtaParam + "_2", "", "Coupons_GetCenter");
        }
    }
}

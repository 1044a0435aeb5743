/*
 * Click handler for the dialog's positive button. It marks the dialog as cancelled by click,
 * dismisses it and reports a cancel event whose page id ends in "_1".
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CancelMemberClickListener implements View.OnClickListener {
    final PlusMemberDialog dialog;
    final String mtaParam;

    CancelMemberClickListener(PlusMemberDialog plusMemberDialog, String mtaParam) {
        this.dialog = plusMemberDialog;
        this.mtaParam = mtaParam;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Set before dismiss so CancelMemberDismissListener, which runs during dismiss, skips its
        // own "_2" report and resets the flag.
        this.dialog.cancelClicked = true;
        this.dialog.dismiss();
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_CancelMember", "CouponCenterActivity", this.mtaParam + "_1", "", "Coupons_GetCenter");
    }
}

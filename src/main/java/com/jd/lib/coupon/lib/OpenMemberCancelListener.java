/*
 * Cancel handler for the OpenMemberCallback prompt: it dismisses the dialog, then records the
 * cancel click event with an empty page id.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.weltetia.common.ui.JDDialog;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class OpenMemberCancelListener implements View.OnClickListener{
    final OpenMemberCallback parnet;
    final JDDialog dialog;
    OpenMemberCancelListener(OpenMemberCallback parnet,JDDialog dialog){
        this.parnet = parnet;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Sent after dismissing, with nothing to skip it, so every cancel click is recorded.
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_CancelBlankNote", "CouponCenterActivity", "", "", "Coupons_GetCenter");
    }
}

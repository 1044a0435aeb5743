/*
 * Handles a click on the left button of the credit-opening dialog: it dismisses the dialog, then
 * records a cancel-click event tagged with the stored page id.
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.weltetia.common.ui.JDDialog;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CancelDialogClickListener implements View.OnClickListener {
    final JDDialog dialog;
    final String pageId;

    CancelDialogClickListener(JDDialog dialog, String pageId) {
        this.dialog = dialog;
        this.pageId = pageId;
    }

    public void onClick(View v) {
        // Dismissal comes first, so the dialog is closed before the tracking call runs.
        dialog.dismiss();
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_CreditCancel", "NewCouponCenterActivity", pageId, "", "Coupons_GetCenter");
    }
}

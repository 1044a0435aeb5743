/*
 * Handles the dialog's acknowledge button: it sets knowClicked, dismisses the dialog and sends a
 * click event tagged with src.
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class PlusKnowClickListener implements View.OnClickListener {
    final PlusDialog dialog;
    final String src;

    PlusKnowClickListener(PlusDialog dialog, String src) {
        this.dialog = dialog;
        this.src = src;
    }

    @Override
    public final void onClick(View v) {
        // Set before dismiss, so any dismiss handling already sees the flag.
        dialog.knowClicked = true;
        dialog.dismiss();

        /*mta ck*/
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Know", "NewCouponCenterActivity",
                src, "", "Coupons_GetCenter");
    }
}

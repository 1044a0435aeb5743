/*
 * Opens the sign result's signRule as a web page in the dialog's activity when the rule icon is
 * tapped.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;

final class SignRuleClickListener implements View.OnClickListener {
    final SignDialog dialog;

    SignRuleClickListener(SignDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        CouponUtils.openWebPage(dialog.activity, dialog.signResult.signRule);
    }
}

/*
 * Opens the rule page of a loop-sign result: on click it passes the dialog's activity and the
 * result's ruleUrl to CouponRequests.openUrl.
 */
package com.jd.lib.newcoupon.utile;

import android.view.View;

import com.jd.lib.newcoupon.model.LoopSignResult;

final class RuleClickListener implements View.OnClickListener {
    final LoopSignDialog dialog;
    final LoopSignResult result;

    RuleClickListener(LoopSignDialog dialog, LoopSignResult result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        CouponRequests.openUrl(dialog.activity, result.ruleUrl);
    }
}

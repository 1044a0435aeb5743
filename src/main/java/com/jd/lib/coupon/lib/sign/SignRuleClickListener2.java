/*
 * Opens the sign's rule page from shareSign.ruleUrl in the dialog's activity. It is attached to
 * the rule icon only when that URL is non-empty.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.lib.model.LoopSign;
import com.jd.lib.coupon.util.CouponUtils;

final class SignRuleClickListener2 implements View.OnClickListener {
    final LoopSignDialog dialog;
	final LoopSign sign;

	SignRuleClickListener2(LoopSignDialog dialog, LoopSign sign) {
		this.dialog = dialog;
		this.sign = sign;
	}

	@Override
	public final void onClick(View v) {
		CouponUtils.openWebPage(dialog.activity, sign.shareSign.ruleUrl);
	}
}

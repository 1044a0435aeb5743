/*
 * Opens the receive result's rule page in the dialog's activity when the rule icon is tapped.
 * LoopSignDialog attaches it only when ruleUrl is non-empty.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.lib.model.LoopReceive;
import com.jd.lib.coupon.util.CouponUtils;

final class ReceiveRuleClickListener implements View.OnClickListener {
	final LoopSignDialog dialog;
	final LoopReceive receive;

	ReceiveRuleClickListener(LoopSignDialog dialog, LoopReceive receive) {
		this.dialog = dialog;
		this.receive = receive;
	}

	@Override
	public final void onClick(View v) {
		CouponUtils.openWebPage(dialog.activity, receive.loopSignResult.ruleUrl);
	}
}

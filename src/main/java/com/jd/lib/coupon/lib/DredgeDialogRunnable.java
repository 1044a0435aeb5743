/*
 * Runs on the activity after SpecialCouponListener gets resCode 0170, 0180 or 0011 for a failed
 * white or finance claim. It shows a two-button dialog offering to open the dredge URL.
 */
package com.jd.lib.coupon.lib;

import android.text.TextUtils;

import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;

final class DredgeDialogRunnable implements Runnable {
	
	final SpecialCouponListener listener;
	final String dredgeUrl;
	final String message;

	DredgeDialogRunnable(SpecialCouponListener listener, String dredgeUrl, String message) {
		this.listener = listener;
		this.dredgeUrl = dredgeUrl;
		this.message = message;
	}

	@Override
	public final void run() {
		// An empty dredge_url shows no dialog at all, since the confirm button would have no page
		// to open.
		if (listener.activity.isFinishing() || TextUtils.isEmpty(dredgeUrl)) {
			return;
		}
		JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(listener.activity, message, "取消", "去开通");
		dialog.setOnRightButtonClickListener(new DredgeConfirmListener(this, dialog));
		dialog.setOnLeftButtonClickListener(new DredgeCancelListener(this, dialog));
		dialog.show();
	}
	
}

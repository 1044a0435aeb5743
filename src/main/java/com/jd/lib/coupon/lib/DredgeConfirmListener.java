/*
 * Right-button handler for the open-service dialog built by DredgeDialogRunnable. It dismisses the
 * dialog and opens the dredge URL in the web activity through a deep link.
 */
package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.view.View;

import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.ui.JDDialog;

final class DredgeConfirmListener implements View.OnClickListener {
	
	final DredgeDialogRunnable parent;
	final JDDialog dialog;

	DredgeConfirmListener(DredgeDialogRunnable parent, JDDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// The dialog is dismissed first; the page opens only if the activity is still alive.
		if (!parent.listener.activity.isFinishing()) {
			Bundle bundle = new Bundle();
			bundle.putString("url", parent.dredgeUrl);
			DeepLinkCommonHelper.startActivityDirect(parent.listener.activity, "webactivity", bundle);
		}
	}
	
}

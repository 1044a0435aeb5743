/*
 * Left-button handler for the dialog built by DredgeDialogRunnable; it only dismisses the dialog,
 * so cancelling opens no page.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

final class DredgeCancelListener implements View.OnClickListener {
	
	final DredgeDialogRunnable parent;
	final JDDialog dialog;

	DredgeCancelListener(DredgeDialogRunnable parent, JDDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
	
}

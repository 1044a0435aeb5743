/*
 * Passes a finished share on to the dialog's sign callback, if one is set. Cancel and error do
 * nothing, so the callback hears only about completed shares.
 */
package com.jd.lib.coupon.lib.sign;

import com.weltetia.common.utils.ShareUtil;

final class ShareCallbackListener implements ShareUtil.CallbackListener {
	final ShareChannelClickListener parent;

	ShareCallbackListener(ShareChannelClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onComplete(Object result) {
		if (parent.dialog.callback != null) {
			parent.dialog.callback.onComplete();
		}
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onError(String message) {
	}
}

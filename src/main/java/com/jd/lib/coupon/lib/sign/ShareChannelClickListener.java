/*
 * Starts sharing for one channel button with the ShareInfo built by bindShareChannel. It hands
 * over a ShareCallbackListener that reaches the dialog's callback through this listener, then
 * sends a click event tagged with the channel name.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.utils.ShareUtil;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ShareChannelClickListener implements View.OnClickListener {
	final LoopSignDialog dialog;
	final ShareInfo info;

	ShareChannelClickListener(LoopSignDialog dialog, ShareInfo info) {
		this.dialog = dialog;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		// The share is started before the click event is sent, and the callback listener holds
		// this object so it can read dialog later.
		ShareUtil.sendShare(dialog.activity, info, new ShareCallbackListener(this));
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_ShareChanel", "CouponCenterActivity",  info.getChannels(), "", "Coupons_GetCenter");
	}
}

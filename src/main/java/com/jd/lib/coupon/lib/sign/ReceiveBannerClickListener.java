/*
 * Opens the receive result's banner link in the dialog's activity and sends a banner click event.
 * LoopSignDialog attaches it only when bannerUrl is non-empty.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.lib.model.LoopReceive;
import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ReceiveBannerClickListener implements View.OnClickListener {
	final LoopSignDialog dialog;
	final LoopReceive receive;

	ReceiveBannerClickListener(LoopSignDialog dialog, LoopReceive receive) {
		this.dialog = dialog;
		this.receive = receive;
	}

	@Override
	public final void onClick(View v) {
		// bannerUrl is read from the held receive at click time, not copied when the listener was
		// attached.
		CouponUtils.openWebPage(dialog.activity, receive.loopSignResult.bannerUrl);
		JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_SignBanner", "CouponCenterActivity", "", "", "Coupons_GetCenter");
	}
}

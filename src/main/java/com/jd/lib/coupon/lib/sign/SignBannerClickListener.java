/*
 * Opens shareSign.bannerUrl in the dialog's activity and sends the same banner click event id as
 * ReceiveBannerClickListener. LoopSignDialog attaches it only when that URL is non-empty.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.lib.model.LoopSign;
import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class SignBannerClickListener implements View.OnClickListener {
	final LoopSignDialog dialog;
	final LoopSign sign;

	SignBannerClickListener(LoopSignDialog dialog, LoopSign sign) {
		this.dialog = dialog;
		this.sign = sign;
	}

	@Override
	public final void onClick(View v) {
		CouponUtils.openWebPage(dialog.activity, sign.shareSign.bannerUrl);
		JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_SignBanner", "CouponCenterActivity", "", "", "Coupons_GetCenter");
	}
}

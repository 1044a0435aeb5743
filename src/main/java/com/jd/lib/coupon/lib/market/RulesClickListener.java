/*
 * Click handler for the rules link in the fixed list header. It passes the fragment's activity to
 * ShellCouponView.openTransferRules and reports the click under the coupon market page id.
 */
package com.jd.lib.coupon.lib.market;

import android.content.Context;
import android.view.View;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 规则跳转点击
 */

final class RulesClickListener implements View.OnClickListener {


    private final CouponMarketFragment fragment;

	RulesClickListener(CouponMarketFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void onClick(View v) {
		// The activity is null if the host was not a BaseActivity.
		ShellCouponView.openTransferRules((Context) fragment.activity);
		JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponMarket_TransferRulesInfo", "CouponCenterActivity", "", "", "Coupons_CouponMarket");
	}
}

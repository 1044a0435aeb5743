/*
 * Opens the transfer history through the static ShellCouponView.openTransferHistory for the stored
 * activity, then logs a click event using the application context and empty parameters.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class TransferHistoryClickListener2 implements View.OnClickListener {
    final ShellCouponView owner;
    final BaseActivity activity;

    TransferHistoryClickListener2(ShellCouponView owner, BaseActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ShellCouponView.openTransferHistory(activity);
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponMarket_TransferHistory1", "CouponCenterActivity", "", "", "Coupons_CouponMarket");
    }
}

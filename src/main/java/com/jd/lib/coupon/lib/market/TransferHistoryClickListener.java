/*
 * Opens the transfer history behind the login helper, then logs the click with the application
 * context.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 点击到转让历史列表
 */
final class TransferHistoryClickListener implements View.OnClickListener {
    final ShellCouponView shellView;
    final private BaseActivity activity;

    TransferHistoryClickListener(ShellCouponView shellCouponView, BaseActivity activity) {
        this.shellView = shellCouponView;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ShellCouponView.openTransferHistory(activity);
        // Records "1" if the user is logged in when the event is logged, otherwise "0".
        String pageParam = LoginUserBase.hasLogin() ? "1" : "0";
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                "CouponMarket_TransferHistory", "CouponCenterActivity", pageParam, "", "Coupons_CouponMarket");
    }
}

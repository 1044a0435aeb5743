/*
 * Rules link of the shelf dialog: opens the configured rules page, if there is one, and logs the
 * click.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class TransferRulesClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    TransferRulesClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The click is logged even when no rules URL is configured and nothing opens.
        ShellCouponView.openTransferRules(activity);
        JDMtaUtils.onClickWithPageId(activity, "CouponMarket_TransferRulesInfo1",
                CouponCenterActivity.class.getSimpleName(), "", "Coupons_CouponMarket");
    }
}

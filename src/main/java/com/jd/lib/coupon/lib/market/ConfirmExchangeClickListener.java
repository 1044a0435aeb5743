/*
 * Handles the confirm button of the exchange dialog. On click it hands an ExchangeHttpRunnable to
 * the login helper, and that runnable reads this listener's activity, entity and callback to send
 * the exchange request. It then dismisses the dialog and records a click event keyed by the batch
 * and sell IDs.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

import com.jd.lib.coupon.lib.CouponBottomDialog;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ConfirmExchangeClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final MarketEntity entity;
    final LoadListener callback;
    final CouponBottomDialog dialog;

    ConfirmExchangeClickListener(BaseActivity activity, MarketEntity entity, LoadListener callback, CouponBottomDialog coupon) {
        this.activity = activity;
        this.entity = entity;
        this.callback = callback;
        this.dialog = coupon;
    }

    @Override
    public void onClick(View v) {
        LoginUserHelper.getInstance().executeLoginRunnable(activity, new ExchangeHttpRunnable(this));
        // The dialog is dismissed after the runnable is handed off; the runnable reads the final
        // fields of this listener, so closing the dialog leaves them intact.
        dialog.dismiss();
        // The event value joins batchId and sellId with an underscore; for example, batch 12 and
        // sell 7 give "12_7".
        JDMtaUtils.onClickWithPageId(activity, "CouponMarket_ConfirmExchange", CouponCenterActivity.class.getSimpleName(), entity.batchId + "_" + entity.sellId, "Coupons_CouponMarket");
    }
}

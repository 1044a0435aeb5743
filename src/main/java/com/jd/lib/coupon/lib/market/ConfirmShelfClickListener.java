/*
 * Handles the confirm button of the shelf dialog. It runs a ShelfRequestRunnable behind the login
 * helper, closes the dialog and logs a click event whose id depends on withdraw. The request
 * runnable reads every field from this object, so they are fixed at construction.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.ShellEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 确认上架
 */
final class ConfirmShelfClickListener implements View.OnClickListener {

    final BaseActivity activity;
    final ShellEntity entity;
    final LoadListener listener;
    final boolean withdraw;
    final ShellDialog dialog;

    ConfirmShelfClickListener(BaseActivity activity, ShellEntity entity, LoadListener onLoadListener,
                              boolean withdraw, ShellDialog dialog) {
        this.activity = activity;
        this.entity = entity;
        this.listener = onLoadListener;
        this.withdraw = withdraw;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        LoginUserHelper.getInstance().executeLoginRunnable(activity, new ShelfRequestRunnable(this));

        // Dismiss runs right after the login hand-off returns, not after the request finishes.
        dialog.dismiss();

        // The event parameter joins the ids with an underscore, e.g. batchId 12 and sellId 34 give
        // "12_34".
        JDMtaUtils.onClickWithPageId(activity, withdraw ? "CouponMarket_WithdrawTransfer" : "CouponMarket_StartTransfer",
                CouponCenterActivity.class.getSimpleName(), entity.batchId + "_" + entity.sellId,
                "Coupons_CouponMarket");
    }
}

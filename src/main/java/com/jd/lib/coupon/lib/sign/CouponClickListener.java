/*
 * Handles a tap on the sign dialog's coupon card. While the coupon can still be claimed, it
 * briefly disables the tapped view and passes itself to a SignRefreshTask run through the login
 * helper's executeLoginRunnable. It then logs the click with the coupon's batch id.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CouponClickListener implements View.OnClickListener {
    final SignDialog dialog;
    final CouponEntity entity;
    final LoadListener callback;

    CouponClickListener(SignDialog dlg, CouponEntity coupon, LoadListener cb) {
        this.dialog = dlg;
        this.entity = coupon;
        this.callback = cb;
    }

    @Override
    public final void onClick(View view) {
        // Any one of state 1, receiveFlag 1 or isNotice makes the tap do nothing, so once
        // ReceiveFlagUpdater sets receiveFlag to 1, later taps are ignored.
        if (entity.state != 1 && entity.receiveFlag != 1 && !entity.isNotice) {
            CouponUtils.disableViewTemporarily(dialog.activity, view);
            LoginUserHelper.getInstance().executeLoginRunnable(dialog.activity, new SignRefreshTask(this));
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                    "CouponCenter_SignReceive", "CouponCenterActivity",
                    "" + entity.batchId, "", "Coupons_GetCenter");
        }
    }
}

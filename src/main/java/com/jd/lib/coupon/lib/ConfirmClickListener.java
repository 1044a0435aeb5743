/*
 * Handles the confirm button of the bean-coupon dialog. It logs the click, passes a
 * BeanGetRunnable built from this listener to the login helper, and closes the dialog.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 立即领取 京豆dialog
 */
final
class ConfirmClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final CouponEntity entity;
    final LoadListener listener;
    final CouponBottomDialog dialog;

    ConfirmClickListener(BaseActivity activity, CouponEntity couponEntity, LoadListener listener, CouponBottomDialog dialog) {
        this.activity = activity;
        this.entity = couponEntity;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        JDMtaUtils.onClickWithPageId(activity, "CouponCenter_JDBeanConfirm", "CouponListAdapter", "Coupons_GetCenter");
        // BeanGetRunnable reads activity, entity and listener straight from this object's
        // package-visible fields, so those fields must be set here.
        LoginUserHelper.getInstance().executeLoginRunnable(activity, new BeanGetRunnable(this));
        dialog.dismiss();
    }
}

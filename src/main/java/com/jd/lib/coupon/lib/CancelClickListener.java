/*
 * Handles the cancel button of the bean-coupon bottom dialog. It records a click event under the
 * coupon-center page id, then dismisses the dialog without claiming anything.
 */
package com.jd.lib.coupon.lib;

import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 京豆取消领取 监听器
 */
final
class CancelClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final CouponBottomDialog dialog;

    CancelClickListener(BaseActivity activity, CouponBottomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        JDMtaUtils.onClickWithPageId(activity, "CouponCenter_JDBeanCancel", "CouponListAdapter","Coupons_GetCenter");
        dialog.dismiss();
    }
}

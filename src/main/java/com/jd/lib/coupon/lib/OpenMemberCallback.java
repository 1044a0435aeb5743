/*
 * Handles an OnResultListener result by showing a two-button prompt. The confirm button opens
 * result as a URL, the cancel button only dismisses, and both buttons report a click event. A null
 * or empty result, or a finishing activity, shows nothing.
 */
package com.jd.lib.coupon.lib;

import android.text.TextUtils;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;

final class OpenMemberCallback implements CouponCallbacks.OnResultListener{
    final  BaseActivity activity;
    OpenMemberCallback(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(final String result) {
        if (!TextUtils.isEmpty(result) && !activity.isFinishing()) {
            final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(activity, "开通白条之后才可以领喔~", "取消", "去开通");
            dialog.setOnRightButtonClickListener(
                    new OpenMemberConfirmListener(this,dialog,result));
            dialog.setOnLeftButtonClickListener(
                    new OpenMemberCancelListener(this,dialog));
            dialog.show();
        }
    }
}

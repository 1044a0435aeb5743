/*
 * Shows the outcome of a refused exchange. A non-empty realUrl takes priority and yields a
 * two-button dialog whose right button opens that URL. Otherwise a non-empty info is shown as a
 * toast, and when both are empty nothing is shown.
 */
package com.jd.lib.coupon.lib.market;

import android.text.TextUtils;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.jdsdk.widget.ToastUtils;

public final class RealNameHelper {
    public static void showRealNameDialog(BaseActivity activity, String realUrl, String info) {
        if (!TextUtils.isEmpty(realUrl)) {
            JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(activity, "您需要实名认证才可继续", "取消", "去实名");
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnRightButtonClickListener(new RealNameConfirmClickListener(dialog, activity, realUrl));
            dialog.show();
        } else if (!TextUtils.isEmpty(info)) {
            ToastUtils.showToast(info);
        }
    }
}

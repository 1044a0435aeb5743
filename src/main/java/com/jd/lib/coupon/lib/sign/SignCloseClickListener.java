/*
 * Click handler for the close button of the sign dialog; it acts only while the activity is alive
 * and a dialog exists. On a twinkling dialog not yet marked received, the first click only shows a
 * toast and sets receivedFlag. Any later click, or any click on another dialog, dismisses it.
 */
package com.jd.lib.coupon.lib.sign;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.coupon.lib.model.LoopSign;
import com.weltetia.common.utils.ToastUtil;

final class SignCloseClickListener implements View.OnClickListener {
    final LoopSignView owner;
    final LoopSign sign;

    SignCloseClickListener(LoopSignView owner, LoopSign sign) {
        this.owner = owner;
        this.sign = sign;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.activity != null && !this.owner.activity.isFinishing() && this.owner.signDialog != null) {
            String toast = "您还未签到成功哦，点击分享即获现金券~";
            // A non-empty share toast text on the sign replaces the default message; sign is null
            // when the dialog came from a receive result.
            if (this.sign != null && this.sign.shareSign != null && !TextUtils.isEmpty(this.sign.shareSign.toastText)) {
                toast = this.sign.shareSign.toastText;
            }
            //首次点击关闭时只提示，不关闭
            if (!this.owner.signDialog.receivedFlag && this.owner.signDialog.twinkleFlag) {
                this.owner.signDialog.receivedFlag = true;
                ToastUtil.showToast(this.owner.activity, toast);
            } else {
                this.owner.signDialog.dismiss();
            }
        }
    }
}

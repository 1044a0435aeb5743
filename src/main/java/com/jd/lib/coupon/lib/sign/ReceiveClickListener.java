/*
 * Handles the sign view's action button. It briefly disables the host's button, then asks the
 * presenter to sign or to receive with the receive key, chosen by interfaceType.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.model.SignInfo;

final class ReceiveClickListener implements View.OnClickListener {
    final SignView host;
    final SignInfo signInfo;

    ReceiveClickListener(SignView view, SignInfo info) {
        this.host = view;
        this.signInfo = info;
    }

    @Override
    public final void onClick(View view) {
        CouponUtils.disableViewTemporarily(host.activity, host.getButton);
        // Any interfaceType other than "0" or "1", null included, only disables the button.
        if ("0".equals(signInfo.interfaceType)) { //sign
            host.presenter.signWithKey(signInfo.receiveKey);
        } else if ("1".equals(signInfo.interfaceType)) { //receive
            host.presenter.receiveWithKey(signInfo.receiveKey);
        }
    }
}

/*
 * Handles a click on SignView's button in the non-fold layout by calling the presenter with the
 * info's receiveKey. It briefly disables the button first, and the presenter call it picks depends
 * on interfaceType.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.model.SignInfo;

final class SignButtonListener implements View.OnClickListener {

    final SignView owner;
    final SignInfo info;

    SignButtonListener(SignView owner, SignInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // sign button
        CouponUtils.disableViewTemporarily(owner.activity, owner.getButton);
        // "0" signs in and "1" receives. Any other value sends nothing, but the button is still
        // disabled for a while.
        if ("0".equals(info.interfaceType)) {
            owner.presenter.signWithKey(info.receiveKey);
        } else if ("1".equals(info.interfaceType)) {
            owner.presenter.receiveWithKey(info.receiveKey);
        }
    }
}

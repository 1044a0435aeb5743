/*
 * Click handler for the card's get button. It passes the button to
 * CouponUtils.disableViewTemporarily, starts the loop sign for its sign through the presenter, and
 * logs a click event.
 */
package com.jd.lib.coupon.lib.sign;

import android.view.View;

import com.jd.lib.coupon.lib.model.LoopSign;
import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class SignGetClickListener implements View.OnClickListener {
    final LoopSignView owner;
    final LoopSign sign;
    final String variant;

    SignGetClickListener(LoopSignView owner, LoopSign sign, String variant) {
        this.owner = owner;
        this.sign = sign;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        CouponUtils.disableViewTemporarily(this.owner.activity, this.owner.getButton);
        this.owner.presenter.startLoopSign(this.sign);
        // The event id joins the variant with 1 when buttonTwinkle is "0" and 2 otherwise, for
        // example "B_1".
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_NewSign", "CouponCenterActivity", this.variant + "_" + ("0".equals(this.sign.buttonTwinkle) ? "1" : "2"), "", "Coupons_GetCenter");
    }
}

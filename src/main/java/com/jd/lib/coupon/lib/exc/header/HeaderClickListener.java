/*
 * Opens the exclusive page from the header. The start is wrapped in a StartExcRunnable passed to
 * the login helper, and the click event is sent right after that request, whatever the login
 * outcome.
 */
package com.jd.lib.coupon.lib.exc.header;

import android.view.View;

import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class HeaderClickListener implements View.OnClickListener {
    final ExcHeader header;

    HeaderClickListener(ExcHeader header) {
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        LoginUserHelper.getInstance().executeLoginRunnable(header.activity, new StartExcRunnable(this));
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_ExcluGiftAccess", "CouponCenterActivity", "", "", "Coupons_GetCenter");

    }
}

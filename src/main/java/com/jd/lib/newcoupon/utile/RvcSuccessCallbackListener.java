/*
 * Receives the outcome of the verification flow started for optCode 9003. On success it runs
 * LoginReceiveRunnable through the login helper, with the returned key as the token; a cancel does
 * nothing further.
 */
package com.jd.lib.newcoupon.utile;

import com.jd.rvc.common.RvcSuccessListener;
import com.weltetia.common.login.LoginUserHelper;

final class RvcSuccessCallbackListener implements RvcSuccessListener {
    final CouponReceiveResultRunnable parent;

    RvcSuccessCallbackListener(CouponReceiveResultRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void rvcSuccess(String apiKey) {
        LoginUserHelper.getInstance().executeLoginRunnable(parent.request.activity, new LoginReceiveRunnable(this, apiKey));
    }

    @Override
    public void rvcCancel(String apiKey) {

    }
}

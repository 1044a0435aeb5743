/*
 * Links the rvc check back to the claim: success runs RvcLoginRunnable through the login helper,
 * while cancel does nothing, so the claim ends without any callback.
 */
package com.jd.lib.coupon.lib;

import com.jd.rvc.common.RvcSuccessListener;
import com.weltetia.common.login.LoginUserHelper;

final class RvcResultListener implements RvcSuccessListener{
    final CouponReceiveResultRunnable parent;
    RvcResultListener(CouponReceiveResultRunnable parent){
        this.parent = parent;
    }
    @Override
    public void rvcSuccess(final String result) {
        LoginUserHelper.getInstance().executeLoginRunnable(parent.owner.activity, new RvcLoginRunnable(this,result));
    }

    @Override
    public void rvcCancel(String s) {

    }
}

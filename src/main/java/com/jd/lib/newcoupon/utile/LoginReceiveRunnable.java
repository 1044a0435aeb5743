/*
 * Retries the coupon receive after verification succeeds. It reads the activity, source, callback
 * and coupon type from the original request through the parent chain and adds the verification
 * token.
 */
package com.jd.lib.newcoupon.utile;

final class LoginReceiveRunnable implements Runnable {
    final RvcSuccessCallbackListener parent;
    final String token;

    LoginReceiveRunnable(RvcSuccessCallbackListener parent, String token) {
        this.parent = parent;
        this.token = token;
    }

    public void run() {
        CouponRequests.receiveRvcCoupon(parent.parent.request.activity, "", parent.parent.request.source, parent.parent.request.callback, token, parent.parent.request.couponType);
    }
}

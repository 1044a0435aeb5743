/*
 * Listens for a coupon-receive request and keeps the receive parameters (coupon id, source, type,
 * callback, activity) that the result handling reuses later. A network error ends the load and
 * then shows the error. A completed response is handed to CouponReceiveResultRunnable, posted
 * through the activity.
 */
package com.jd.lib.newcoupon.utile;

import com.jd.lib.coupon.lib.LoadListener;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class CouponReceiveListener implements HttpGroup.OnCommonListener {
    final LoadListener callback;
    final BaseActivity activity;
    final String couponId;
    final String source;
    final int couponType;

    CouponReceiveListener(LoadListener callback, BaseActivity activity, String couponId, String source, int couponType) {
        this.callback = callback;
        this.activity = activity;
        this.couponId = couponId;
        this.source = source;
        this.couponType = couponType;
    }

    public void onReady(HttpGroup.HttpSettingParams setting) {

    }

    public void onError(HttpError error) {
        if (null != callback) {
            callback.onLoadComplete();
        }
        CouponRequests.showError(activity, error);
    }

    public void onEnd(HttpResponse response) {
        // A response that arrives after the activity is gone or finishing is dropped, and neither
        // callback method is called.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // The runnable reads the activity, callback, couponId, source and couponType back from
        // this listener, including for a retry after verification.
        activity.post(new CouponReceiveResultRunnable(this, response));
    }
}

/*
 * Receives replies to CouponApi.receiveRvcCoupon. An error ends the caller's loading state and
 * shows the error as a Toast. While the activity is alive, a reply is posted to the activity in a
 * CouponReceiveResultRunnable together with this listener.
 */
package com.jd.lib.coupon.lib;

import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class RvcCouponListener implements HttpGroup.OnCommonListener {

    final LoadListener callback;
    final BaseActivity activity;
    final CouponEntity entity;
    /**
     * Keeps the style that was sent as the request's rcType, such as 1 or 2 from the Mode
     * wrappers, for the result handler.
     */
    final int rcType;

    RvcCouponListener(LoadListener callback, BaseActivity activity, CouponEntity entity, int rcType) {
        this.callback = callback;
        this.activity = activity;
        this.entity = entity;
        this.rcType = rcType;
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }

    @Override
    public void onError(HttpError error) {
        // onError does not check the activity itself; showHttpError skips the Toast for a
        // finishing activity.
        if (callback != null) {
            callback.onLoadComplete();
        }
        CouponApi.showHttpError(activity, error);
    }

    @Override
    public void onEnd(HttpResponse response) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.post(new CouponReceiveResultRunnable(this, response));
    }

}

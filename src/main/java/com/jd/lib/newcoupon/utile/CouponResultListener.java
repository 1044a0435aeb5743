/*
 * Listens for a coupon-result request and hands each completed response to CouponResultRunnable,
 * posted through the activity. A response arriving after the activity is finishing is dropped
 * without calling the callback. A network error shows the error and then completes the load.
 */
package com.jd.lib.newcoupon.utile;

import com.jd.lib.coupon.lib.LoadListener;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class CouponResultListener implements HttpGroup.OnAllListener {
    final BaseActivity activity;
    final String pageId;
    final LoadListener callback;

    CouponResultListener(BaseActivity activity, String pageId, LoadListener callback) {
        this.activity = activity;
        this.pageId = pageId;
        this.callback = callback;
    }

    public void onEnd(HttpResponse response) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // The runnable reads activity, pageId and callback back from this listener.
        activity.post(new CouponResultRunnable(this, response));
    }

    public void onStart() {

    }

    public void onProgress(int progress, int total) {

    }

    public void onError(HttpError error) {
        CouponRequests.showError(activity, error);
        if (null != callback) {
            callback.onLoadComplete();
        }
    }
}

package com.jd.lib.coupon.lib;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Request errors are ignored, so the balance view simply stays hidden.
 */
final class JingBeanRequestListener implements HttpGroup.OnAllListener {
    final CouponBottomDialog dialog;
    final BaseActivity activity;
    final LoadListener callback;

    JingBeanRequestListener(CouponBottomDialog dialog, BaseActivity activity, LoadListener callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(int max, int progress) {
    }

    @Override
    public final void onError(HttpError error) {
    }

    @Override
    public final void onEnd(HttpResponse response) {
        // Drops the response if the activity is finishing. The result is then posted through the
        // activity; the request leaves before show(), so the runnable checks the dialog.
        if (activity != null && !activity.isFinishing()) {
            JDJSONObject json = response.getFastJsonObject();
            if (json != null && callback != null) {
                activity.post(new JingBeanResponseRunnable(this, json));
            }
        }
    }
}

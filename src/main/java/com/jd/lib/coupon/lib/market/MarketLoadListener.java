/*
 * Network listener for a market load request. An error shows an HTTP error message at once through
 * the application context. A finished response is posted to the activity as a
 * MarketLoadResultRunnable, which passes the parsed JSON object to the callback.
 */
package com.jd.lib.coupon.lib.market;

import com.jd.lib.coupon.lib.CouponApi;
import com.jd.lib.coupon.lib.LoadListener;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class MarketLoadListener implements HttpGroup.OnCommonListener {
    final BaseActivity activity;
    final LoadListener callback;

    MarketLoadListener(BaseActivity activity, LoadListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
    }

    @Override
    public final void onError(HttpError httpError) {
        // Unlike onEnd, this neither checks nor posts to the activity, and the callback is not
        // told about the failure.
        CouponApi.showHttpError(JdSdk.getInstance().getApplicationContext(), httpError);
    }

    @Override
    public final void onEnd(HttpResponse httpResponse) {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.post(new MarketLoadResultRunnable(this, httpResponse));
        }
    }
}

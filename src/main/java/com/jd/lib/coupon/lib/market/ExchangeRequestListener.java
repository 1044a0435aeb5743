/*
 * Receives the network outcome of the exchange request and hands it to the activity through post.
 * An error becomes an ExchangeFailReportRunnable and a finished response becomes an
 * ExchangeResultRunnable. Both runnables read this listener's activity, entity and callback
 * fields.
 */
package com.jd.lib.coupon.lib.market;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class ExchangeRequestListener implements HttpGroup.OnCommonListener {
    final BaseActivity activity;
    final MarketEntity entity;
    final LoadListener callback;

    ExchangeRequestListener(BaseActivity activity, MarketEntity entity, LoadListener callback) {
        this.activity = activity;
        this.entity = entity;
        this.callback = callback;
    }

    /**
     * Nothing is done when the request becomes ready.
     */
    @Override
    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
    }

    @Override
    public final void onError(HttpError httpError) {
        // Skipped when the activity is null or finishing, so a closed screen gets no error toast
        // and no failure event.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.post(new ExchangeFailReportRunnable(this, httpError));
        }
    }

    @Override
    public final void onEnd(HttpResponse httpResponse) {
        // The same activity guard as onError applies, so a response that arrives after the screen
        // closes is dropped.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.post(new ExchangeResultRunnable(this, httpResponse));
        }
    }
}

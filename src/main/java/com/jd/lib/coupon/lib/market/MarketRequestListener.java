/*
 * Network listener that reports a request's outcome to a LoadListener on the activity. A failure
 * posts ErrorCallbackRunnable, which calls onLoadComplete. A finished response posts
 * ResultCallbackRunnable, which calls onLoadResult with the parsed JSON. Both are dropped when the
 * activity is null or finishing.
 */
package com.jd.lib.coupon.lib.market;

import com.jd.lib.coupon.lib.LoadListener;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class MarketRequestListener implements HttpGroup.OnCommonListener {
    final BaseActivity activity;
    final LoadListener callback;

    MarketRequestListener(BaseActivity activity, LoadListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
    }

    @Override
    public final void onError(HttpError httpError) {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.post(new ErrorCallbackRunnable(this));
        }
    }

    @Override
    public final void onEnd(HttpResponse httpResponse) {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.post(new ResultCallbackRunnable(this, httpResponse));
        }
    }
}

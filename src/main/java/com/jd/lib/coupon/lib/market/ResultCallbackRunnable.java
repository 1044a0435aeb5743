/*
 * MarketRequestListener posts this when a response ends; it hands the parsed JSON object,
 * unchecked for null, to the callback's onLoadResult if a callback is set.
 */
package com.jd.lib.coupon.lib.market;

import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class ResultCallbackRunnable implements Runnable {
    final MarketRequestListener parent;
    final HttpResponse response;

    ResultCallbackRunnable(MarketRequestListener jdFuture, HttpResponse httpResponse) {
        this.parent = jdFuture;
        this.response = httpResponse;
    }

    @Override
    public final void run() {
        if (this.parent.callback != null) {
            this.parent.callback.onLoadResult(this.response.getFastJsonObject());
        }
    }
}

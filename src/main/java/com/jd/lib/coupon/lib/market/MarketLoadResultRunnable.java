/*
 * Runs on the activity after MarketLoadListener receives a response; it forwards the parsed JSON
 * object, without checking it for null, to the callback's onLoadResult.
 */
package com.jd.lib.coupon.lib.market;

import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class MarketLoadResultRunnable implements Runnable {
    final MarketLoadListener parent;
    final HttpResponse response;

    MarketLoadResultRunnable(MarketLoadListener jdFuture, HttpResponse httpResponse) {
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

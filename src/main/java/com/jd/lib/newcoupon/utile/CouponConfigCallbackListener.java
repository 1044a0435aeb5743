/*
 * Handles the coupon-config request. A successful response passes the nested result.couponConfig
 * object to the LoadListener. Any other outcome calls onLoadComplete so the caller can stop
 * waiting: a missing body, a false success flag, a non-"0" busiCode, a missing result or
 * couponConfig, or a network error.
 */
package com.jd.lib.newcoupon.utile;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.LoadListener;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class CouponConfigCallbackListener implements HttpGroup.OnAllListener {
    final LoadListener callback;

    CouponConfigCallbackListener(LoadListener callback) {
        this.callback = callback;
    }

    public void onEnd(HttpResponse response) {
        // Starts as true so that every branch which does not clear it ends in onLoadComplete
        // below. Only delivering couponConfig sets it false.
        boolean error = true;
        JDJSONObject json = response.getFastJsonObject();
        if (null != json) {
            boolean success = json.optBoolean("success");
            String busiCode = json.optString("busiCode");
            if (success && "0".equals(busiCode)) {
                json = json.getJSONObject("result");
                if (null != json) {
                    json = json.getJSONObject("couponConfig");
                    // With a null callback the flag stays true, but the guarded call below then
                    // does nothing.
                    if (null != json && null != callback) {
                        callback.onLoadResult(json);
                        error = false;
                    } else {
                        error = true;
                    }
                }
            }
        }
        if (error && null != this.callback) {
            this.callback.onLoadComplete();
        }
    }

    public void onStart() {

    }

    public void onProgress(int progress, int total) {

    }

    public void onError(HttpError error) {
        if (null != this.callback) {
            this.callback.onLoadComplete();
        }
    }
}

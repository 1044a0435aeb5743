/*
 * Reads an activity-status response and sends one of two integer statuses to a LoadListener. The
 * act type given at construction picks which status is sent. The HTTP group calls onEnd with the
 * parsed body. Only a body with success true, busiCode "0", and both result and groupActInfo
 * objects reaches the callback. Every other path ends without calling it, and onError only passes
 * the failure to CouponRequests.showError.
 */
package com.jd.lib.newcoupon.utile;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.LoadListener;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class ActStatusCallbackListener implements HttpGroup.OnAllListener {
    final String actType;
    final LoadListener callback;
    final BaseActivity activity;

    ActStatusCallbackListener(String actType, LoadListener callback, BaseActivity activity) {
        this.actType = actType;
        this.callback = callback;
        this.activity = activity;
    }

    public void onEnd(HttpResponse response) {
        JDJSONObject json = response.getFastJsonObject();
        if (null != json) {
            boolean success = json.optBoolean("success");
            String busiCode = json.optString("busiCode");
            // Both checks must pass; a false success flag or any busiCode other than "0" ends the
            // method with nothing reported.
            if (success && "0".equals(busiCode)) {
                json = json.getJSONObject("result");
                if (null != json) {
                    json = json.getJSONObject("groupActInfo");
                    if (json != null) {
                        // Both statuses are read before the choice, but only one of them is sent.
                        int limittimeActStatus = json.optInt("limittimeActStatus");
                        int feedsActStatus = json.optInt("feedsActStatus");
                        // An actType of "1" selects limittimeActStatus; any other value, null
                        // included, selects feedsActStatus.
                        if ("1".equals(actType)) {
                            if (null != callback) {
                                callback.onLoadResult(limittimeActStatus);
                            }
                        } else {
                            if (null != callback) {
                                callback.onLoadResult(feedsActStatus);
                            }
                        }
                    }
                }
            }
        }
    }

    public void onStart() {

    }

    public void onProgress(int progress, int total) {

    }

    public void onError(HttpError error) {
        CouponRequests.showError(activity, error);
    }
}

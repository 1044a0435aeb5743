/*
 * Loads the list of rounds for a group activity: each element of result.groupActInfo is parsed
 * into a RoundInfo, and the whole list goes to onLoadResult. A missing body, a missing result, a
 * business failure or a network error calls onLoadComplete instead; the last two show a message
 * first. A missing or empty groupActInfo array still counts as success and delivers an empty list,
 * so callers must handle zero rounds.
 */
package com.jd.lib.newcoupon.utile;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;
import java.util.List;

final class RoundInfoListListener implements HttpGroup.OnAllListener {
    final LoadListener callback;
    final BaseActivity activity;

    RoundInfoListListener(LoadListener callback, BaseActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public void onEnd(HttpResponse response) {
        JDJSONObject json = response.getFastJsonObject();
        if (null != json) {
            boolean success = json.optBoolean("success");
            String busiCode = json.optString("busiCode");
            // Both must hold: success true and busiCode "0". Anything else takes the failure
            // branch below, which reads the message field.
            if (success && "0".equals(busiCode)) {
                json = json.getJSONObject("result");
                if (null != json) {
                    JDJSONArray roundArr = json.getJSONArray("groupActInfo");
                    // The list is created before the array check, so the callback never receives
                    // null from this path.
                    List<RoundInfo> roundInfos = new ArrayList<>();
                    if (null != roundArr && roundArr.size() > 0) {
                        // Each element is turned back into JSON text with toString and parsed
                        // again into a RoundInfo, so the list follows the array's order.
                        for (Object obj : roundArr) {
                            RoundInfo ri = JDJSON.parseObject(obj.toString(), RoundInfo.class);
                            roundInfos.add(ri);
                        }
                    }
                    if (null != callback) {
                        callback.onLoadResult(roundInfos);
                    }
                } else if (null != callback) {
                    callback.onLoadComplete();
                }
            } else {
                // A business failure shows the server message as a toast and ends the load.
                String message = json.optString("message");
                CouponRequests.showToast(activity, message);
                if (null != callback) {
                    callback.onLoadComplete();
                }
            }
        } else if (null != callback) {
            callback.onLoadComplete();
        }
    }

    public void onStart() {

    }

    public void onProgress(int progress, int total) {

    }

    /**
     * Unlike onEnd, a transport failure shows the HttpError itself rather than a server message.
     */
    public void onError(HttpError error) {
        CouponRequests.showError(activity, error);
        if (null != callback) {
            callback.onLoadComplete();
        }
    }
}

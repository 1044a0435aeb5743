/*
 * Handles the claim response. On success it passes the claimed couponId to the row's LoadListener,
 * if one was given. On failure it shows the server's info text as a toast, but only when that text
 * is non-empty. onLoadComplete does nothing.
 */
package com.jd.lib.coupon.lib.exc;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.LoadListener;
import com.weltetia.jdsdk.widget.ToastUtils;

final class CouponTakeCallback implements LoadListener {
    final CouponTakeTask task;

    CouponTakeCallback(CouponTakeTask task) {
        this.task = task;
    }

    @Override
    public final void onLoadResult(Object data) {
        // The cast requires that data be a JDJSONObject.
        JDJSONObject response = (JDJSONObject) data;
        boolean isSuccess = response.optBoolean("isSuccess");
        String info = response.optString("info");
        if (isSuccess) {
            if (task.clickListener.callback != null) {
                task.clickListener.callback.onLoadResult(task.clickListener.entity.couponId);
            }
        } else {
            if (!TextUtils.isEmpty(info)) {
                ToastUtils.showToast(info);
            }
        }
    }

    @Override
    public final void onLoadComplete() {

    }
}

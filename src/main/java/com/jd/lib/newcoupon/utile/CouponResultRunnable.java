/*
 * Interprets the coupon-result response. An inner result.code of "0" reports onLoadResult(null);
 * every other outcome calls onLoadComplete after any message. A non-"0" inner code with
 * processStatus 0160, 26022 or 26028 and a url opens a two-button dialog whose buttons open the
 * url or cancel, each sending a tracking event. Other inner failures toast desc when it is
 * present, and a non-"0" outer code toasts the msg field.
 */
package com.jd.lib.newcoupon.utile;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class CouponResultRunnable implements Runnable {
    final CouponResultListener handler;
    final HttpResponse response;

    CouponResultRunnable(CouponResultListener handler, HttpResponse response) {
        this.handler = handler;
        this.response = response;
    }

    public void run() {
        JDJSONObject json = response.getFastJsonObject();
        // Cleared only when onLoadResult(null) is called, so every other path, a missing body or
        // result included, falls through to onLoadComplete.
        boolean error = true;
        if (null != json) {
            String code = json.optString("code");
            if ("0".equals(code)) {
                json = json.getJSONObject("result");
                if (null != json) {
                    String errCode = json.optString("code");
                    if (!"0".equals(errCode)) {
                        String processStatus = json.optString("processStatus");
                        String desc = json.optString("desc");
                        final String url = json.optString("url");
                        if ("0160".equals(processStatus) || "26022".equals(processStatus) || "26028".equals(processStatus)) {
                            // The dialog also needs a non-empty url and a live activity; otherwise
                            // nothing is shown, and desc is not toasted for these statuses.
                            if (!TextUtils.isEmpty(url) && !handler.activity.isFinishing()) {
                                final BaseActivity activity = handler.activity;
                                final String pageId = handler.pageId;
                                JDDialog jrAuthDialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(handler.activity, "开通白条之后才可以领喔~", "取消", "去开通");
                                jrAuthDialog.setOnRightButtonClickListener(new OpenWebClickListener(jrAuthDialog, activity, url, pageId));
                                jrAuthDialog.setOnLeftButtonClickListener(new CancelDialogClickListener(jrAuthDialog, pageId));
                                jrAuthDialog.show();
                                // An exposure event is recorded each time the dialog is shown, to
                                // pair with the click events the two buttons send.
                                JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), NewCouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter", "", "CouponCenter_CreditPopup", pageId, "", "", "");
                            }
                        }else if (!TextUtils.isEmpty(desc)) {
                            CouponRequests.showToast(handler.activity, desc);
                        }
                    } else if (null != handler.callback) {
                        handler.callback.onLoadResult(null);
                        error = false;
                    }
                }
            } else {
                // The outer failure shows the msg field, and the load is still completed through
                // the error flag.
                String msg = json.getString("msg");
                CouponRequests.showToast(handler.activity, msg);
            }
        }
        if (error && null != handler.callback) {
            handler.callback.onLoadComplete();
        }
    }
}

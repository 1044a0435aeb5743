/*
 * Handles the reply to the sign-in request sent by SignButtonClickListener. A reply leads to
 * SignSuccessRunnable only when success is true, busiCode is "0", result.signResult parses, and
 * the parsed SignResult has success set, a non-null loopSignResult and showCode "0". The parsed
 * result goes into CouponCenterConfig before that check, whatever its outcome. The other failure
 * paths log a failure exposure tagged with the current signRate and, when the server sent a
 * message, show it as a toast.
 */
package com.jd.lib.newcoupon.sign;

import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.newcoupon.model.SignInfoDomain;
import com.jd.lib.newcoupon.model.SignResult;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.widget.ToastUtils;

final class SignHttpListener implements HttpGroup.OnAllListener {
    final SignFloorView floor;
    final SignInfoDomain infoDomain;

    SignHttpListener(SignFloorView floor, SignInfoDomain infoDomain) {
        this.floor = floor;
        this.infoDomain = infoDomain;
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JDJSONObject fastJsonObject = httpResponse.getFastJsonObject();
        // A reply without a JSON object ends here silently, with no event and no toast.
        if (fastJsonObject != null) {
            try {
                boolean success = fastJsonObject.optBoolean("success");
                String busiCode = fastJsonObject.optString("busiCode");
                if (success && "0".equals(busiCode)) {
                    JDJSONObject result = fastJsonObject.optJSONObject("result");
                    // A missing result object is also silent, with no failure event logged.
                    if (result != null) {
                        JDJSONObject signJsonObj = result.optJSONObject("signResult");
                        // A missing signResult throws a NullPointerException here, which the catch
                        // below logs as a failure.
                        String signStr = signJsonObj.toString();
                        SignResult signResult = JDJSON.parseObject(signStr, SignResult.class);
                        CouponCenterConfig.getInstance().setSignResult(signResult);
                        if (signResult != null && signResult.success && signResult.loopSignResult != null && "0".equals(signResult.showCode)) {
                            // The runnable receives this listener so it can reach both the floor
                            // and the info domain.
                            floor.activity.post(new SignSuccessRunnable(this, signResult));
                        } else {
                            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "NewLoopSignContainer", "CouponCenter", "", "CouponCenter_SignCouponFailureExpo", infoDomain.signTextDomain.signRate, "", "", "");
                            if (signResult != null) {
                                String msg = signResult.msg;
                                // An empty or null msg logs the failure but shows no toast.
                                if(!TextUtils.isEmpty(msg)){
                                    ToastUtils.shortToast(msg);
                                }
                            }
                        }
                    }
                } else {
                    JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "NewLoopSignContainer", "CouponCenter", "", "CouponCenter_SignCouponFailureExpo", infoDomain.signTextDomain.signRate, "", "", "");
                    String message = fastJsonObject.optString("message");
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.shortToast(message);
                    }
                }
            } catch (Exception e) {
                // Any exception during parsing or handling is logged as a failure exposure as well
                // as printed.
                JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "NewLoopSignContainer", "CouponCenter", "", "CouponCenter_SignCouponFailureExpo", infoDomain.signTextDomain.signRate, "", "", "");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(HttpError httpError) {
        // Transport errors are shown through CouponRequests and then logged with the same failure
        // event as server-side failures.
        CouponRequests.showError(floor.activity, httpError);
        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "NewLoopSignContainer", "CouponCenter", "", "CouponCenter_SignCouponFailureExpo", infoDomain.signTextDomain.signRate, "", "", "");
    }

    @Override
    public void onProgress(int progress, int max) {

    }

    @Override
    public void onStart() {

    }

}

/*
 * Static helpers that build and queue the coupon center's network requests and show their outcome.
 * Each request method fills an HttpSetting with the virtual host, a function id and JSON
 * parameters. It then attaches a listener class that turns the response into a LoadListener call,
 * and queues the setting on the activity's async pool, or on the shared pool from HttpGroupUtils
 * when the activity is null. The other helpers open a URL as a web page or an app link, disable a
 * view for one second, and show toasts that are skipped for finishing activities.
 */
package com.jd.lib.newcoupon.utile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.newcoupon.model.RoundActInfo;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.jd.sec.LogoManager;
import com.jd.stat.security.jma.JMA;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.jump.OpenAppJumpController;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.List;

/**
 * 网络请求封装
 *
 */
public final class CouponRequests {

    /**
     * Lower-casing and trimming serve only the scheme test; the original url is what gets opened.
     * A url that starts with http goes to the web activity, and one that contains openapp anywhere
     * is dispatched as an app jump. Anything else is ignored.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return;
        String temp = url.toLowerCase().trim();
        if (temp.indexOf("http") == 0 || temp.indexOf("https") == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            DeepLinkCommonHelper.startWebActivity(context, bundle, true);
        } else if (temp.indexOf("openapp") >= 0) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            OpenAppJumpController.dispatchJumpRequest(context, intent);
        }
    }

    /**
     * Disables the view now and posts ViewEnableTask to re-enable it 1000 ms later, which blocks
     * repeated taps in between. Nothing happens if either argument is null.
     */
    public static void disableBriefly(View view, IMyActivity activity) {
        if (view == null || activity == null) return;
        view.setEnabled(false);
        activity.post(new ViewEnableTask(view), 1000);
    }

    public static void getCouponConfig(BaseActivity activity,
                                       LoadListener loadListener) {
        // Uses an 8000 ms connect timeout and a fixed monitorSource. CouponConfigCallbackListener
        // turns the reply into the loadListener call.
        HttpSetting httpSettingParams = new HttpSetting();
        httpSettingParams.setHost(Configuration.getVirtualHost());
        httpSettingParams.putJsonParam("monitorSource", "ccresource_android_index_config");
        httpSettingParams.putJsonParam("monitorRefer", "");
        httpSettingParams.setFunctionId("getCouponConfig");
        httpSettingParams.setConnectTimeout(8000);
        httpSettingParams.setUseFastJsonParser(true);
        httpSettingParams.setNotifyUser(true);
        httpSettingParams.setEffect(1);
        httpSettingParams.setListener(new CouponConfigCallbackListener(loadListener));
        if (activity != null) {
            activity.getHttpGroupaAsynPool().add(httpSettingParams);
        } else {
            HttpGroupUtils.getHttpGroupaAsynPool().add(httpSettingParams);
        }
    }

    /**
     * Sends the act ids and the type as given. ActStatusCallbackListener also receives the type,
     * and the result arrives as an Integer.
     */
    public static void getGroupActInfo(BaseActivity activity, String couponActId, String cmsActId,
                                       String type, String src, LoadListener<Integer> callback) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getVirtualHost());
        httpSetting.putJsonParam("monitorSource", src);
        httpSetting.putJsonParam("monitorRefer", "");
        httpSetting.putJsonParam("groupActId", couponActId);
        httpSetting.putJsonParam("cmsActId", cmsActId);
        httpSetting.putJsonParam("type", type);
        httpSetting.setConnectTimeout(8000);
        httpSetting.setFunctionId("getGroupActInfo");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setNotifyUser(true);
        httpSetting.setEffect(0);
        httpSetting.setListener(new ActStatusCallbackListener(type, callback, activity));
        if (activity != null) {
            activity.getHttpGroupaAsynPool().add(httpSetting);
        } else {
            HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * Keeps the default connect timeout, unlike the 8000 ms used by the config and group requests.
     * The results arrive as a list of RoundInfo.
     */
    public static void getLimitTimeCoupons(BaseActivity activity,
                                           LoadListener<List<RoundInfo>> loadListener) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getVirtualHost());
        httpSetting.putJsonParam("monitorSource", "ccgroup_android");
        httpSetting.putJsonParam("monitorRefer", "");
        httpSetting.setFunctionId("getLimitTimeCouponInfo");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setNotifyUser(true);
        httpSetting.setEffect(0);
        httpSetting.setListener(new RoundInfoListListener(loadListener, activity));
        if (activity != null) {
            activity.getHttpGroupaAsynPool().add(httpSetting);
        } else {
            HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * info must not be null, because its couponKey is read without a check.
     */
    public static void receiveLimitTimeCoupon(BaseActivity activity, String pageId,
                                              RoundActInfo info, LoadListener callback) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getVirtualHost());
        httpSetting.putJsonParam("monitorSource", "ccgroup_android_index_limittime");
        httpSetting.putJsonParam("monitorRefer", "");
        httpSetting.putJsonParam("couponKey", info.couponKey);
        String logoS = LogoManager.getInstance(activity).getLogo();
        // An empty device logo is sent as eid "-1", so the parameter is always present.
        if (TextUtils.isEmpty(logoS)) {
            httpSetting.putJsonParam("eid", "-1");
        } else {
            httpSetting.putJsonParam("eid", logoS);
        }
        // A fixed deep link to the coupon center is sent with every claim.
        httpSetting.putJsonParam("childActivityUrl",
                "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"couponCenter\"}");
        httpSetting.putJsonParam("pageClickKey", "Coupons_GetCenter");
        httpSetting.putJsonParam("shshshfpb", JMA.getSoftFingerprint(activity));
        httpSetting.setFunctionId("receiveJrCoupon");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setNotifyUser(true);
        httpSetting.setEffect(0);
        httpSetting.setListener(new CouponResultListener(activity, pageId, callback));
        if (activity != null) {
            activity.getHttpGroupaAsynPool().add(httpSetting);
        } else {
            HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * rcType is sent as a string, so 2 becomes "2". bsid is added only when buttonText is
     * non-empty. CouponUtils.putCommonParams adds the shared parameters before the listener is
     * attached, and that listener receives src, rvcKey and rcType.
     */
    public static void receiveRvcCoupon(BaseActivity activity, String src, String rvcKey,
                                        LoadListener callback,
                                        String buttonText, int rcType) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getVirtualHost());
        httpSetting.setFunctionId("newReceiveRvcCoupon");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.putJsonParam("extend", rvcKey);
        httpSetting.putJsonParam("source", "couponCenter_app");

        httpSetting.putJsonParam("rcType", String.valueOf(rcType));

        if (!TextUtils.isEmpty(buttonText)) {
            httpSetting.putJsonParam("bsid", buttonText);
        }
        CouponUtils.putCommonParams(activity, httpSetting);
        httpSetting.setListener(new CouponReceiveListener(callback, activity, src, rvcKey, rcType));
        if (activity != null) {
            activity.getHttpGroupaAsynPool().add(httpSetting);
        } else {
            HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * Skips finishing activities, so no toast appears for a page that is closing. A blank error
     * message falls back to a generic retry text.
     */
    public static void showError(Context context, HttpError error) {
        if (error == null || context == null) return;
        if (context instanceof BaseActivity&& ((BaseActivity) context).isFinishing()) return;
        String errMsg = error.getMessage();
        ToastUtils.shortToast(TextUtils.isEmpty(errMsg) ? "请求失败，请稍后再试！" : errMsg);
    }

    /**
     * Uses the same guards as showError, but an empty text shows nothing.
     */
    public static void showToast(Context context, String text) {
        if (TextUtils.isEmpty(text) || context == null) return;
        if (context instanceof BaseActivity&& ((BaseActivity) context).isFinishing()) return;
        ToastUtils.shortToast(text);
    }
}

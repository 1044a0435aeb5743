/*
 * Receives the network callbacks for the rule request and passes the outcome back through
 * activity.post as a RuleLoadRunnable, which picks onLoadResult or onLoadComplete.
 */
package com.jd.lib.coupon.lib;

import com.jd.framework.json.JDJSON;
import com.jd.lib.coupon.lib.model.RuleEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Parses rule data from the response and posts it to RuleLoadRunnable. A failed request posts it
 * without data, so the callback hears onLoadComplete.
 */
final class RuleLoadListener implements HttpGroup.OnCommonListener{
    final LoadListener callback;
    final BaseActivity activity;
    RuleLoadListener(BaseActivity activity,LoadListener callback){
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

    }

    @Override
    public void onError(HttpError httpError) {
        // When the activity is null or finishing, a failed request is dropped and nothing is
        // posted; otherwise a null entity is posted.
        if (activity != null && !activity.isFinishing()) {
            activity.post(new RuleLoadRunnable(this, null));
        }
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        // Same guard as onError: a finishing activity gets no callback at all, not even
        // onLoadComplete.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        RuleEntity rule = null;
        try {
            // Reads the operation object. If it is missing, toString on null throws, the Throwable
            // is caught, and rule stays null.
            rule = (RuleEntity) JDJSON.parseObject(httpResponse.getFastJsonObject().optJSONObject("operation").toString(),RuleEntity.class);
        }catch (Throwable err){
            if(Log.D){
                err.printStackTrace();
            }
        }
        activity.post(new RuleLoadRunnable(this,rule));
    }
}

// Stand-in for the host platform's request description (com.weltetia.jdsdk.network.toolbox.HttpSetting):
// a functionId, JSON params, the host and the listener; HttpGroup sends it.
package com.weltetia.jdsdk.network.toolbox;

import android.view.ViewGroup;

import com.weltetia.jdsdk.config.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class HttpSetting extends HttpGroup.HttpSettingParams {
    private String host;
    private String functionId;
    private JSONObject jsonParams;
    private Object listener;
    private Map<String, Object> moreParams;
    private int connectTimeout = 15000;

    public void setHost(String host) {
        this.host = host;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    /** The reply is always parsed into a JDJSONObject (HttpResponse.getFastJsonObject()). */
    public void setUseFastJsonParser(boolean useFastJsonParser) {
    }

    /** The request body; later putJsonParam calls add to this same object. */
    public void setJsonParams(JSONObject jsonParams) {
        this.jsonParams = jsonParams;
    }

    public void putJsonParam(String key, Object value) {
        if (jsonParams == null) {
            jsonParams = new JSONObject();
        }
        try {
            jsonParams.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setListener(HttpGroup.OnAllListener listener) {
        this.listener = listener;
    }

    public void setListener(HttpGroup.OnCommonListener listener) {
        this.listener = listener;
    }

    /** Handed back unchanged by HttpResponse.getMoreParams(). */
    public void setMoreParams(Map<String, Object> moreParams) {
        this.moreParams = moreParams;
    }

    /** The host would show its network error screen; the stand-in shows none. */
    public void setNotifyUser(boolean notifyUser) {
    }

    /** 1 = the host's loading effect; the stand-in shows none. */
    public void setEffect(int effect) {
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** The host's response disk cache; the stand-in always asks the server. */
    public void setLocalFileCache(boolean localFileCache) {
    }

    public void setLocalFileCacheTime(long localFileCacheTime) {
    }

    /** Where the host would put its loading spinner; the stand-in shows none. */
    public void setProgressBarRootLayout(ViewGroup root) {
    }

    String getHost() {
        return host != null ? host : Configuration.getVirtualHost();
    }

    String getFunctionId() {
        return functionId;
    }

    String getBody() {
        return jsonParams == null ? "{}" : jsonParams.toString();
    }

    Object getListener() {
        return listener;
    }

    Map<String, Object> getMoreParams() {
        return moreParams;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }
}

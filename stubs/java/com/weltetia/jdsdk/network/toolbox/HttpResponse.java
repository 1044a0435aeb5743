// Stand-in for the host platform's reply (com.weltetia.jdsdk.network.toolbox.HttpResponse): the server's
// JSON root object and the setting's moreParams.
package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;

import java.util.Map;

public class HttpResponse {
    private final JDJSONObject fastJsonObject;
    private final Map<String, Object> moreParams;

    HttpResponse(JDJSONObject fastJsonObject, Map<String, Object> moreParams) {
        this.fastJsonObject = fastJsonObject;
        this.moreParams = moreParams;
    }

    /** The reply's root object, e.g. {"code":"0","result":{...}}. */
    public JDJSONObject getFastJsonObject() {
        return fastJsonObject;
    }

    /** The map given to HttpSetting.setMoreParams (null when none was given). */
    public Map<String, Object> getMoreParams() {
        return moreParams;
    }
}

// Stand-in for the host platform's risk verification (com.weltetia.common.rvc.RvcUtils): the check counts as
// passed at once and the listener gets the token from the system property coupon.rvcToken (default
// "rvc_passed").
package com.weltetia.common.rvc;

import android.app.Activity;

import com.jd.framework.json.JDJSONObject;
import com.jd.rvc.common.RvcSuccessListener;

public class RvcUtils {

    public static void rvc(Activity activity, Object extra, JDJSONObject rvcJson, RvcSuccessListener listener,
                           String type) {
        if (listener != null) {
            listener.rvcSuccess(System.getProperty("coupon.rvcToken", "rvc_passed"));
        }
    }
}

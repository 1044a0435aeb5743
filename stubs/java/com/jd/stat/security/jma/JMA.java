// Stand-in for the host platform's device fingerprint (com.jd.stat.security.jma.JMA): the value of the system
// property coupon.fingerprint (default "fp_local").
package com.jd.stat.security.jma;

import android.content.Context;

public class JMA {

    public static String getSoftFingerprint(Context context) {
        return System.getProperty("coupon.fingerprint", "fp_local");
    }
}

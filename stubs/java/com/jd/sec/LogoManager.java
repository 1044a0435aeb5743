// Stand-in for the host platform's device id token (com.jd.sec.LogoManager): the value of the system property
// coupon.eid (default "eid_local").
package com.jd.sec;

import android.content.Context;

public class LogoManager {
    private static final LogoManager INSTANCE = new LogoManager();

    public static LogoManager getInstance(Context context) {
        return INSTANCE;
    }

    public void init() {
    }

    public String getLogo() {
        return System.getProperty("coupon.eid", "eid_local");
    }
}

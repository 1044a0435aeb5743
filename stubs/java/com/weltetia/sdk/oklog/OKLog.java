// Stand-in for the host platform's second log switch (com.weltetia.sdk.oklog.OKLog): D is on when the system
// property coupon.debug is true.
package com.weltetia.sdk.oklog;

public class OKLog {
    public static boolean D = Boolean.getBoolean("coupon.debug");
}

// Stand-in for the host platform's log (com.weltetia.corelib.utils.Log): writes to android.util.Log. The
// switches D, V, I, W, E are on when the system property coupon.debug is true (off by default, as in a
// release build of the host).
package com.weltetia.corelib.utils;

public class Log {
    public static boolean D = Boolean.getBoolean("coupon.debug");
    public static boolean V = D;
    public static boolean E = D;

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable tr) {
        android.util.Log.v(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }
}

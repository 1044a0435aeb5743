// Stand-in for the host platform's tap guard (com.weltetia.common.helper.PDHelper): canClick() refuses a tap
// that follows an accepted one within 500 ms (SystemClock.uptimeMillis). The last tap belongs to the running
// application: a new Application instance (e.g. the next Robolectric test, whose clock starts again) starts
// afresh.
package com.weltetia.common.helper;

import android.content.Context;
import android.os.SystemClock;

import com.weltetia.jdsdk.JdSdk;

public class PDHelper {
    private static final long INTERVAL = 500;
    private static Context application;
    private static long lastClick;

    public static synchronized boolean canClick() {
        long now = SystemClock.uptimeMillis();
        Context app = JdSdk.getInstance().getApplicationContext();
        if (app == application && now - lastClick < INTERVAL) {
            return false;
        }
        application = app;
        lastClick = now;
        return true;
    }
}

// Stand-in for the host platform's tap guard (com.weltetia.common.helper.PDHelper): canClick() refuses a tap
// that follows an accepted one within 500 ms (SystemClock.uptimeMillis).
package com.weltetia.common.helper;

import android.os.SystemClock;

public class PDHelper {
    private static final long INTERVAL = 500;
    private static long lastClick = -INTERVAL;

    public static synchronized boolean canClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}

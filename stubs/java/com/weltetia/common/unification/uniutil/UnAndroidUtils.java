// Stand-in for the host platform's device helper (com.weltetia.common.unification.uniutil.UnAndroidUtils): the
// device brand (Build.BRAND), and no display cutout (the host's per-vendor notch probes are not modelled).
package com.weltetia.common.unification.uniutil;

import android.os.Build;

public class UnAndroidUtils {

    public static boolean isDisplayCutout() {
        return false;
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}

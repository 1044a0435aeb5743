// Stand-in for the host platform's pixel maths (com.weltetia.jdsdk.utils.DPIUtil), on the application's
// display metrics.
package com.weltetia.jdsdk.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.weltetia.jdsdk.JdSdk;

public class DPIUtil {

    private static Context context() {
        return JdSdk.getInstance().getApplicationContext();
    }

    public static int dip2px(float dp) {
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A length in a 750-px-wide design, scaled to the screen width. */
    public static int getWidthByDesignValue750(int designValue) {
        return (int) (designValue * context().getResources().getDisplayMetrics().widthPixels / 750f + 0.5f);
    }

    public static Display getDefaultDisplay() {
        return ((WindowManager) context().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static int getHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }
}

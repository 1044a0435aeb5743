// Stand-in for the host platform's screen helper (com.weltetia.common.DpiUtil), on the display metrics.
package com.weltetia.common;

import android.content.Context;

public class DpiUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

// Stand-in for the host platform's pixel maths (com.weltetia.sdk.utils.DPIUtil), on the display metrics.
package com.weltetia.sdk.utils;

import android.content.Context;

import com.weltetia.jdsdk.JdSdk;

public class DPIUtil {

    /** A length in a 750-px-wide design, scaled to the app width. */
    public static int getWidthByDesignValue750(Context context, int designValue) {
        return (int) (designValue * getAppWidth(context) / 750f + 0.5f);
    }

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * JdSdk.getInstance().getApplicationContext().getResources().getDisplayMetrics().density
                + 0.5f);
    }
}

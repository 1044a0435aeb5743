// Stand-in for the host platform's status bar helper (com.weltetia.common.unification.statusbar.UnStatusBarTintUtil):
// the system's status bar height and the light status bar (dark icons, API 23+).
package com.weltetia.common.unification.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

public class UnStatusBarTintUtil {

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether the status bar icons can be switched to dark. */
    public static boolean setLightOrDarkEnable(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void setStatusBarLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}

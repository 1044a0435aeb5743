// Stand-in for the host platform's toasts (com.weltetia.jdsdk.widget.ToastUtils): real android.widget.Toast,
// shown on the UI thread whatever thread asks.
package com.weltetia.jdsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.weltetia.jdsdk.JdSdk;

public class ToastUtils {

    public static void shortToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, false);
    }

    public static void shortToast(String message) {
        show(JdSdk.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(String message) {
        show(JdSdk.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT, false);
    }

    /** iconType: 1 = info, 2 = success (the host's icon; the stand-in shows text only). */
    public static void showToastInCenter(Context context, byte iconType, String message, int duration) {
        show(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, true);
    }

    private static void show(final Context context, final String message, final int duration, final boolean center) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), message, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}

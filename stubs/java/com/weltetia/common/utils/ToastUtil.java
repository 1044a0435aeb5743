// Stand-in for the host platform's short toast helper (com.weltetia.common.utils.ToastUtil): a real
// android.widget.Toast.
package com.weltetia.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

// Stand-in for the host platform's view helper (com.weltetia.common.utils.ImageUtil): inflates a layout with
// the given context, or with the application context when none is given.
package com.weltetia.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.jdsdk.JdSdk;

public class ImageUtil {

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    public static View inflate(int layoutId, ViewGroup root) {
        return inflate(JdSdk.getInstance().getApplicationContext(), layoutId, root);
    }
}

// Stand-in for the host platform's bundled fonts (com.weltetia.jdsdk.utils.FontsUtil): the host's digit fonts
// (ids 4097, 4099) are not available; a bold sans-serif stands in for them.
package com.weltetia.jdsdk.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontsUtil {

    public static Typeface getTypeFace(Context context, int fontId) {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public static void changeTextFont(TextView textView, int fontId) {
        if (textView != null) {
            textView.setTypeface(getTypeFace(textView.getContext(), fontId));
        }
    }
}

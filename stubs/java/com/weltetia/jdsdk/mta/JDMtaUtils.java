// Stand-in for the host platform's analytics (com.weltetia.jdsdk.mta.JDMtaUtils): events are only logged.
package com.weltetia.jdsdk.mta;

import android.content.Context;
import android.util.Log;

public class JDMtaUtils {
    private static final String TAG = "JDMtaUtils";

    public static void onClickWithPageId(Context context, String eventId, String pageName, String pageId) {
        Log.d(TAG, "click " + eventId + " page=" + pageName + " pageId=" + pageId);
    }

    public static void onClickWithPageId(Context context, String eventId, String pageName, String eventParam,
                                         String pageId) {
        Log.d(TAG, "click " + eventId + " page=" + pageName + " param=" + eventParam + " pageId=" + pageId);
    }

    public static void onClickWithPageId(Context context, String eventId, String pageName, String eventParam,
                                         String pageParam, String pageId) {
        Log.d(TAG, "click " + eventId + " page=" + pageName + " param=" + eventParam + " pageParam=" + pageParam
                + " pageId=" + pageId);
    }

    public static void sendExposureData(Context context, String pageName, String pageId, String pageParam,
                                        String eventId, String eventParam, String nextPageName, String shopId,
                                        String extra) {
        Log.d(TAG, "exposure " + eventId + " page=" + pageName + " param=" + eventParam + " pageId=" + pageId);
    }

    /** page: the Activity itself or its class name. */
    public static void sendPagePv(Context context, Object page, String pageParam, String pageId, String shopId) {
        Log.d(TAG, "pv " + (page instanceof String ? page : page.getClass().getSimpleName()) + " param="
                + pageParam + " pageId=" + pageId + " shopId=" + shopId);
    }
}

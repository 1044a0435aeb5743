// Stand-in for the host platform's preference helper (com.weltetia.common.utils.CommonBase): one shared
// preferences file of the application.
package com.weltetia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.jdsdk.JdSdk;

public class CommonBase {
    private static final String PREFS = "host_shared_prefs";

    public static SharedPreferences getJdSharedPreferences() {
        return JdSdk.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getStringFromPreference(String key, String defValue) {
        return getJdSharedPreferences().getString(key, defValue);
    }

    public static void putStringToPreference(String key, String value) {
        getJdSharedPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBooleanFromPreference(String key, boolean defValue) {
        return getJdSharedPreferences().getBoolean(key, defValue);
    }
}

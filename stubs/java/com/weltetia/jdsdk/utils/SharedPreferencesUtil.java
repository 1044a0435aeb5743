// Stand-in for the host platform's preference helper (com.weltetia.jdsdk.utils.SharedPreferencesUtil): the
// app's shared preferences file, the same one as CommonBase.getJdSharedPreferences().
package com.weltetia.jdsdk.utils;

import com.weltetia.common.utils.CommonBase;

public class SharedPreferencesUtil {

    public static boolean getBoolean(String key, boolean defValue) {
        return CommonBase.getJdSharedPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        CommonBase.getJdSharedPreferences().edit().putBoolean(key, value).apply();
    }
}

// Stand-in for the host platform's local reminders (com.weltetia.common.utils.JDReminderNewUtils): a reminder
// is kept in the application's preferences file "jd_reminders" under the key
// "<businessType>_<id>_<startTimeMillis>" (value: JSON with title, content, notificationTime, jumpJson).
// The host's notification at notificationTime is not raised by the stand-in.
package com.weltetia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.common.entity.JDReminderNewEntity;
import com.weltetia.jdsdk.JdSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class JDReminderNewUtils {
    static final String PREFS = "jd_reminders";

    static SharedPreferences prefs() {
        return JdSdk.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String key(String businessType, String id, long startTimeMillis) {
        return businessType + "_" + id + "_" + startTimeMillis;
    }

    /** true when the reminder was stored. */
    public static boolean setReminder(JDReminderNewEntity entity) {
        if (entity == null || entity.id == null || entity.startTimeMillis <= 0) {
            return false;
        }
        JSONObject value = new JSONObject();
        try {
            value.put("title", entity.title);
            value.put("content", entity.content);
            value.put("notificationTime", entity.notificationTimeMillis);
            value.put("jumpJson", entity.jumpJson);
        } catch (JSONException e) {
            return false;
        }
        return prefs().edit().putString(key(entity.businessType, entity.id, entity.startTimeMillis), value.toString()).commit();
    }

    /** true when such a reminder existed and is now removed. */
    public static boolean cancelReminder(String businessType, String id, long startTimeMillis) {
        String key = key(businessType, id, startTimeMillis);
        SharedPreferences prefs = prefs();
        return prefs.contains(key) && prefs.edit().remove(key).commit();
    }

    public static boolean checkReminder(String businessType, String id, long startTimeMillis) {
        return prefs().contains(key(businessType, id, startTimeMillis));
    }
}

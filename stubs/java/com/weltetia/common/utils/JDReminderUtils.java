// Stand-in for the host platform's older reminder API (com.weltetia.common.utils.JDReminderUtils): reads the
// same store as JDReminderNewUtils (the type's name as businessType, the id as text).
package com.weltetia.common.utils;

public class JDReminderUtils {

    public enum Type {
        COUPON
    }

    public static boolean checkReminder(Type type, long id, long startTimeMillis) {
        return JDReminderNewUtils.checkReminder(type.name(), String.valueOf(id), startTimeMillis);
    }
}

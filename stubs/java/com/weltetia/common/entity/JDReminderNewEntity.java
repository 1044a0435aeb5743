// Stand-in for the host platform's local reminder (com.weltetia.common.entity.JDReminderNewEntity), built with
// ReminderBuilder and stored by com.weltetia.common.utils.JDReminderNewUtils.
package com.weltetia.common.entity;

public class JDReminderNewEntity {
    public final String businessType;
    public final String title;
    public final String id;
    public final String content;
    public final long startTimeMillis;
    public final long notificationTimeMillis;
    public final String jumpJson;

    JDReminderNewEntity(ReminderBuilder builder) {
        this.businessType = builder.businessType;
        this.title = builder.title;
        this.id = builder.id;
        this.content = builder.content;
        this.startTimeMillis = builder.startTimeMillis;
        this.notificationTimeMillis = builder.notificationTimeMillis;
        this.jumpJson = builder.jumpJson;
    }

    public static class ReminderBuilder {
        final String businessType;
        final String title;
        final String id;
        final String content;
        final long startTimeMillis;
        final String jumpJson;
        long notificationTimeMillis;

        /** By default the notification comes at the start time. */
        public ReminderBuilder(String businessType, String title, String id, String content, long startTimeMillis,
                               String jumpJson) {
            this.businessType = businessType;
            this.title = title;
            this.id = id;
            this.content = content;
            this.startTimeMillis = startTimeMillis;
            this.jumpJson = jumpJson;
            this.notificationTimeMillis = startTimeMillis;
        }

        public ReminderBuilder notificationTimeMillis(long notificationTimeMillis) {
            this.notificationTimeMillis = notificationTimeMillis;
            return this;
        }

        public JDReminderNewEntity build() {
            return new JDReminderNewEntity(this);
        }
    }
}

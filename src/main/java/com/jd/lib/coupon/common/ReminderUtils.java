/*
 * Handles only coupons whose couponTag is 4. For each one it stamps a shared refresh time and
 * derives the reminder time from the start-time text. It then asks JDReminderNewUtils whether a
 * "COUPON" reminder exists for that id and time.
 */
package com.jd.lib.coupon.common;

import android.text.TextUtils;

import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.utils.JDReminderNewUtils;
import com.weltetia.corelib.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class ReminderUtils {
  public static void setReminders(List<CouponEntity> dataList) {
    //判断优惠券
    if (dataList != null) {
      if (dataList.size() > 0) {
        // Parses in the device's default time zone, and startTime must follow this pattern
        // exactly.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取当前时间
        final long currentTime = System.currentTimeMillis();
        //遍历整个列表
        for (int i = 0; i < dataList.size(); i++) {
          final CouponEntity item = dataList.get(i);
          if (item != null && item.couponTag == 4) {
            //统一刷新时间
            item.timeMillis = currentTime;

            String startTime = item.startTime;
            if (!TextUtils.isEmpty(startTime)
                && item.leftTime > 0) {
              Date date = null;
              try {
                date = sdf.parse(startTime);
              } catch (ParseException e) {
                if (Log.D) {
                  e.printStackTrace();
                }
              }
              if (date != null) {
                item.reminderTime = date.getTime();
              }
            }

            //检查是否已设置提醒
            if (item.reminderTime > 0) {
              item.isSetReminders = JDReminderNewUtils.checkReminder("COUPON", String.valueOf(item.id), item.reminderTime);
            }
          }
        }
      }
    }
  }
}

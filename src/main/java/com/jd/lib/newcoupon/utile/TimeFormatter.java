/*
 * Formats a Unix time given in seconds as yyyy-MM-dd HH:mm:ss text.
 */
package com.jd.lib.newcoupon.utile;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public final class TimeFormatter {

  /**
   * The argument is in seconds and is scaled to milliseconds, so 2 becomes 2000; the default time
   * zone and locale apply.
   */
  public static String formatTimestamp(long time) {
    time = time * 1000;
    String milliseconds = String.valueOf(time);
    if (TextUtils.isEmpty(milliseconds)) {
      return "";
    }
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    long lcc = new Long(milliseconds);
    return format.format(new Date(lcc));
  }
}

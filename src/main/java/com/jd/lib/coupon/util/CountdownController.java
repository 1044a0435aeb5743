/*
 * Picks a countdown target from the time until start and the time until end. It starts a
 * CountdownTicker the first time and resets it on later calls. isStopped is true before any start
 * and after cancelCountdown, which the ticker calls itself when it finishes.
 */
package com.jd.lib.coupon.util;

import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.MyCountdownTimer;

/**
 * 管理倒计时
 */
public final class CountdownController {

  private int mode = 2;
  private boolean enabled = true;
  private MyCountdownTimer timer;

  /**
   * 开始或重新开始倒计时
   *
   * @param leftTime 距离开始的毫秒数
   * @param endTime 距离结束的毫秒数
   */
  public final void startCountdown(long leftTime, long endTime, CountdownListener listener) {
    // No branch matches when leftTime is 0, or when endTime is 0 and leftTime is negative. The
    // count then stays 0 and mode keeps its last value.
    long countdownTime = 0;
    if (leftTime > 0) {//1.到开始时间的情况
      mode = 1;
      countdownTime = leftTime;
    } else if (endTime > 0 && leftTime < 0) {//2.到结束时间的情况
      mode = 2;
      countdownTime = endTime;
    } else if (endTime < 0 && leftTime < 0) {//3.过期了的情况
      mode = 3;
      countdownTime = 1;
    }
    Log.d("MiaoSha", " -->>setCountdown countdownTime=" + countdownTime);
    if (timer == null) {
      timer = new CountdownTicker(this, countdownTime, mode, listener, endTime).start();
    } else {
      timer.reset(countdownTime, 1000, mode);
    }
    enabled = false;
  }

  public final void cancelCountdown() {
    if (timer != null) {
      enabled = true;
      timer.cancel(2);
      timer.cancel(1);
      timer.cancel(3);
    }
  }

  public final boolean isStopped() {
    return enabled;
  }

  public static interface CountdownListener {
    void onTick(long[] countdownTime);

    boolean onFinish();
  }
}

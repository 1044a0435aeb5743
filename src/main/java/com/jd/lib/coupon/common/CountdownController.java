/*
 * Picks a countdown target from the time until start and the time until end. It starts one
 * CountdownTicker on the first call and resets that ticker on later calls. The ticker reports
 * hours, minutes and seconds to a CountdownListener and calls cancelCountdown when it finishes.
 */
package com.jd.lib.coupon.common;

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
     * @param leftMillis 距离开始的毫秒数
     * @param totalMillis 距离结束的毫秒数
     * @param listener 定时事件回调
     */
    public final void startCountdown(long leftMillis,
                                     long totalMillis,
                                     CountdownListener listener) {
        // No branch matches when leftMillis is 0, or when totalMillis is 0 and leftMillis is
        // negative. In that case the countdown stays 0 and mode keeps its previous value.
        long countdownTime = 0;
        if (leftMillis > 0) {//1.到开始时间的情况
            mode = 1;
            countdownTime = leftMillis;
        } else if (totalMillis > 0 && leftMillis < 0) {//2.到结束时间的情况
            mode = 2;
            countdownTime = totalMillis;
        } else if (totalMillis < 0 && leftMillis < 0) {//3.过期了的情况
            mode = 3;
            countdownTime = 1;
        }
        Log.d("MiaoSha", " -->>setCountdown countdownTime=" + countdownTime);
        // Only the first call's listener is kept: once a ticker exists, reset gets the new time
        // and mode but not the listener argument.
        if (timer == null) {
            timer = new CountdownTicker(this, countdownTime, mode, listener, totalMillis).start();
        } else {
            timer.reset(countdownTime, 1000, mode);
        }
        // Here false means running; isStopped is true only before the first start and after
        // cancelCountdown.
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

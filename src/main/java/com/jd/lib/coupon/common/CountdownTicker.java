/*
 * Ticker with a one-second interval that turns the remaining milliseconds into an
 * hours/minutes/seconds array for the listener. On finish it notifies the listener first and then
 * tells its CountdownController to cancel.
 */
package com.jd.lib.coupon.common;

import com.weltetia.jdsdk.utils.MyCountdownTimer;

final class CountdownTicker extends MyCountdownTimer {

    final CountdownController owner;
    final CountdownController.CountdownListener listener;

    final long totalMillis;//日期时间（毫秒数）

    CountdownTicker(CountdownController owner,
                           long millisInFuture,
                           int mode,
                           CountdownController.CountdownListener listener,
                           long endTime) {
        super(millisInFuture, 1000, mode);
        this.owner = owner;
        this.listener = listener;
        this.totalMillis = endTime;
    }

    @Override
    public void onTick(long millisUntilFinished, int mode) {

        //时分秒
        long[] times = new long[3];
        // Example: 3,725,000 ms gives 1 hour, then (3,725,000 − 3,600,000) / 60,000 = 2 minutes,
        // then 3725 − 3600 − 120 = 5 seconds. Negative parts are clamped to 0 below.
        long hours = (millisUntilFinished / 1000 / 60 / 60);
        long minutes = (millisUntilFinished - hours * 60 * 60 * 1000) / 1000 / 60;
        long second = millisUntilFinished / 1000 - hours * 60 * 60 - minutes * 60;
        times[0] = hours < 0 ? 0 : hours;
        times[1] = minutes < 0 ? 0 : minutes;
        times[2] = second < 0 ? 0 : second;

        if (listener != null) {
            listener.onTick(times);
        }
    }

    @Override
    public void onFinish(int mode) {
        //倒计时结束
        if (listener != null) {
            // The boolean the listener returns is not used.
            listener.onFinish();
        }
        owner.cancelCountdown();
    }
}

package com.jd.lib.coupon.lib;

import android.widget.TextView;

import com.jd.lib.coupon.util.CountdownController;
import com.weltetia.corelib.utils.Log;

final class CountdownCallback implements CountdownController.CountdownListener {
    final CouponItemRenderer owner;

    final TextView hourView;
    final TextView minuteView;
    final TextView secondView;

    final Runnable onFinishRunnable;

    CountdownCallback(CouponItemRenderer owner, TextView hourView, TextView minuteView, TextView secondView, Runnable onFinishRunnable) {
        this.owner = owner;

        this.hourView = hourView;
        this.minuteView = minuteView;
        this.secondView = secondView;

        this.onFinishRunnable = onFinishRunnable;
    }

    @Override
    public final boolean onFinish() {
        hourView.setText("00");
        minuteView.setText("00");
        secondView.setText("00");

        if (null != owner.activity && !owner.activity.isFinishing() && null != onFinishRunnable) {
            owner.activity.post(onFinishRunnable, 1000);
        }
        return false;
    }

    @Override
    public final void onTick(long[] time) {
        try {
            String hour = time[0] + "";
            String minute = time[1] + "";
            String second = time[2] + "";
            // Pads single-digit values. For example, a time of {5, 12, 0} shows 05, 12 and 00,
            // while values of three or more digits are shown as they are.
            hourView.setText(hour.length() <= 1 ? ("0" + hour) : hour);
            minuteView.setText(minute.length() <= 1 ? ("0" + minute) : minute);
            secondView.setText(second.length() <= 1 ? ("0" + second) : second);
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }
}

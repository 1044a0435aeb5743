/*
 * Countdown callback for the promotion badge. Each tick writes two-digit hours, minutes and
 * seconds into three text views; on finish it zeroes them and rebinds the badge with no time left.
 */
package com.jd.lib.coupon.lib.promotion;

import android.widget.TextView;

import com.jd.lib.coupon.common.CountdownController;
import com.jd.lib.coupon.lib.model.XviewInfo;

final class CountDownListener implements CountdownController.CountdownListener {
    final PromotionController controller;
    final TextView hourView;
    final TextView minuteView;
    final TextView secondView;
    final XviewInfo info;

    CountDownListener(PromotionController controller, TextView hourView, TextView minuteView, TextView secondView, XviewInfo info) {
        this.controller = controller;
        this.hourView = hourView;
        this.minuteView = minuteView;
        this.secondView = secondView;
        this.info = info;
    }

    @Override
    public final boolean onFinish() {
        // Skips all view work once the activity is gone or finishing.
        if (controller.activity != null && !controller.activity.isFinishing()){
            hourView.setText("00");
            minuteView.setText("00");
            secondView.setText("00");
            if (info != null){
                // Setting leftTime to 0 before rebinding makes bindPromotion take its no-time
                // branch, so the badge switches to the plain button.
                info.leftTime = 0;
                controller.bindPromotion(info, 0l);
            }
        }
        return false;
    }

    @Override
    public final void onTick(long[] result) {
        try {
            // Each value under 10 gets a leading zero, so {1, 5, 30} shows 01, 05, 30. Any
            // exception, such as a result shorter than three, is swallowed and the views keep
            // their text.
            String hh = result[0] + "";
            String mm = result[1] + "";
            String ss = result[2] + "";
            if (hh.length() <= 1) {
                hh = "0" + hh;
            }
            if (mm.length() <= 1) {
                mm = "0" + mm;
            }
            if (ss.length() <= 1) {
                ss = "0" + ss;
            }
            hourView.setText(hh);
            minuteView.setText(mm);
            secondView.setText(ss);
        } catch (Exception ignored) {
        }
    }
}

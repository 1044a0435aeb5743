/*
 * Countdown listener LoopSignView attaches when a sign still has time left. When the countdown
 * ends, it redraws the card from the sign's refresh payload, but only while the activity exists
 * and is not finishing; ticks are ignored.
 */
package com.jd.lib.coupon.lib.sign;

import com.jd.lib.coupon.lib.model.LoopSign;
import com.jd.lib.coupon.util.CountdownController;
import com.weltetia.corelib.utils.Log;

final class LoopSignCountDownListener implements CountdownController.CountdownListener {
    final LoopSignView owner;
    final LoopSign sign;

    LoopSignCountDownListener(LoopSignView owner, LoopSign sign) {
        this.owner = owner;
        this.sign = sign;
    }

    @Override
    public final boolean onFinish() {
        if (owner.activity != null && !owner.activity.isFinishing() && sign.reFreshInfo != null) {
            try {
                owner.showLoopSign(sign.reFreshInfo);
            } catch (Throwable e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public final void onTick(long[] times) {
    }
}

package com.jd.lib.newcoupon.limitgrabcoupon;

import com.jd.lib.newcoupon.model.RoundInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.weltetia.jdsdk.utils.MyCountdownTimer;

/**
 * Counts down in 1-second ticks under id 123456, the id that cancelCountdown uses. Each countdown
 * marks a coming round once in its last minute.
 */
final class RoundCountdownTimer extends MyCountdownTimer {
    final LimitGrabCouponManager manager;

    RoundCountdownTimer(LimitGrabCouponManager grabCouponManager, long l) {
        super(l, 1000, 123456);
        this.manager = grabCouponManager;
        grabCouponManager.countdownActive = true;
    }

    /**
     * Within the last minute, the first round in state 0 gets btnState 1 and is pushed to its page
     * adapter if that adapter exists. The update happens once per countdown because
     * countdownActive is then cleared. rounds must be non-null.
     */
    @Override
    public void onTick(long l, int id) {
        if (l <= 60 * 1000 && manager.countdownActive) {
            for (int i = 0; i < manager.rounds.size(); i++) {
                RoundInfo roundInfo = manager.rounds.get(i);
                if (roundInfo != null && roundInfo.roundState == 0) {
                    manager.rounds.get(i).btnState = 1;
                    if (manager.adapters != null && manager.adapters.get(i) != null) {
                        manager.adapters.get(i).setRoundInfo(roundInfo);
                    }
                    break;
                }
            }
            manager.countdownActive = false;
        }
    }

    @Override
    public final void onFinish(int i) {
        if (manager.remainSeconds > 0) {
            CouponRequests.getLimitTimeCoupons(manager.activity, new RoundDataCallback(this));
        }
    }
}

/*
 * Redraws the owning NewSignView with the follow-up SignInfo nested in the info that started a
 * countdown, once that countdown finishes; ticks are ignored.
 */
package com.jd.lib.coupon.lib.sign;

import com.jd.lib.coupon.util.CountdownController;
import com.jd.lib.coupon.lib.model.SignInfo;
import com.weltetia.corelib.utils.Log;

final class NewCountDownRefresher implements CountdownController.CountdownListener {

    final NewSignView owner;
    final SignInfo info;

    NewCountDownRefresher(NewSignView owner, SignInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onTick(long[] _times) {
    }

    @Override
    public boolean onFinish() {
        // The redraw is skipped if the activity is gone or finishing, or if there is no follow-up
        // info. Any error it throws is swallowed and printed only when Log.D is set.
        if (owner.activity != null && !owner.activity.isFinishing() && info.signInfo != null) {
            try {
                owner.showSignInfo(info.signInfo);
            } catch (Throwable _e) {
                if (Log.D) {
                    _e.printStackTrace();
                }
            }
        }
        return false;
    }
}

package com.jd.lib.newcoupon.limitgrabcoupon;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;

import java.util.List;

/**
 * Stores the fetched rounds in config and posts a refresh through the activity. Load completion
 * posts a task that hides the section.
 */
final class RoundDataCallback implements LoadListener {
    final RoundCountdownTimer timer;

    RoundDataCallback(RoundCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void onLoadResult(Object result) {
        // Unchecked cast, so a result that is not a List throws ClassCastException.
        List infoList = (List) result;
        CouponCenterConfig.getInstance().setRoundInfos(infoList);
        timer.manager.activity.post(new RefreshRoundTask(this));
    }

    @Override
    public final void onLoadComplete() {
        timer.manager.activity.post(new HideContainerTask(this));
    }

}

/*
 * Receives the result of the limit-time coupon request that LoadDataRunnable started. It stores
 * the round list in the shared CouponCenterConfig, posts a RefreshRunnable, and posts a
 * HideRunnable once loading completes.
 */
package com.jd.lib.newcoupon.limitgrabcoupon;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;

import java.util.List;

final class LoadDataCallback implements LoadListener {
    final LoadDataRunnable loader;

    LoadDataCallback(LoadDataRunnable runnable) {
        loader = runnable;
    }

    public final void onLoadResult(Object response) {
        List list = (List) response;
        // The rounds are stored before the refresh is posted, so refresh works from the new list.
        CouponCenterConfig.getInstance().setRoundInfos(list);
        loader.owner.activity.post(new RefreshRunnable(this));
    }

    public final void onLoadComplete() {
        loader.owner.activity.post(new HideRunnable(this));
    }
}

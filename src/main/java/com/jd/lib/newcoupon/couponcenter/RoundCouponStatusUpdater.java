/*
 * Load listener that writes a fetched coupon status into the shared round config and then triggers
 * a refresh. onLoadResult clears the config's current round act. It then sets the status on each
 * round's first act whose groupActId matches the one given at construction, stores the list back
 * and posts PostRefreshTask through the fragment.
 */
package com.jd.lib.newcoupon.couponcenter;

import com.jd.lib.newcoupon.model.RoundActInfo;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;

import java.util.Iterator;
import java.util.List;

final class RoundCouponStatusUpdater implements com.jd.lib.coupon.lib.LoadListener {
    final CouponCenterFragment owner;
    final RoundActInfo actInfo;

    RoundCouponStatusUpdater(CouponCenterFragment owner, RoundActInfo actInfo) {
        this.owner = owner;
        this.actInfo = actInfo;
    }

    public final void onLoadResult(Object result) {
        // The result must be an Integer; any other type throws ClassCastException.
        final Integer status = (Integer)result;
        CouponCenterConfig config = CouponCenterConfig.getInstance();
        if (config == null) {
            // Without a config, no refresh is posted either.
            return;
        }
        config.setRoundActInfo(null);
        List<RoundInfo> roundInfos = config.getRoundInfos();
        if (roundInfos != null && roundInfos.size() > 0) {
            Iterator roundIterator = roundInfos.iterator();
            while (true) {
                if (!roundIterator.hasNext()) {
                    break;
                }
                RoundInfo roundInfo = (RoundInfo)roundIterator.next();
                Iterator actIterator = roundInfo.roundActs.iterator();
                while (true) {
                    if (!actIterator.hasNext()) {
                        break;
                    }
                    RoundActInfo roundActInfo = (RoundActInfo)actIterator.next();
                    if (actInfo.groupActId.equals(roundActInfo.groupActId)) {
                        roundActInfo.couponStatus = status;
                        // Only the inner loop ends here, so a match in every round is updated.
                        break;
                    }
                }
            }
            config.setRoundInfos(roundInfos);
        }
        owner.post(new PostRefreshTask(this));
    }

    public final void onLoadComplete() {

    }
}

/*
 * Handles pull-to-refresh on the coupon center page. Pulling down asks the host activity to
 * reload, passing the fragment's refresh layout, then closes the title header's more popup and
 * logs a CouponCenter_DropFresh click event. Pulling up does nothing.
 */
package com.jd.lib.newcoupon.couponcenter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.jd.lib.newcoupon.view.CouponCoordinatorLayout;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<CouponCoordinatorLayout> {
    final CouponCenterFragment fragment;

    PullRefreshListener(CouponCenterFragment couponCenterFragment) {
        fragment = couponCenterFragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<CouponCoordinatorLayout> pullToRefreshBase) {
        ((NewCouponCenterActivity) fragment.thisActivity).refreshData(fragment.pullRefreshLayout);
        // pageHelper exists only when the fragment's root view was a ViewGroup, which is why it is
        // checked first.
        if(null != fragment.pageHelper) {
            fragment.pageHelper.dismissMorePopup();
        }
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_DropFresh", "MainFragment", "", "", "CouponCenter");
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<CouponCoordinatorLayout> pullToRefreshBase) {
    }
}

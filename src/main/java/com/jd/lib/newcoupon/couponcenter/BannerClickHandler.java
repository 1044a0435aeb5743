/*
 * Handles a banner tap in the coupon center. It treats the item as a TopBanner, opens its jump URL
 * through the fragment's activity and sends a click event tagged with the banner's id and title
 * joined by an underscore.
 */
package com.jd.lib.newcoupon.couponcenter;

import com.jd.lib.newcoupon.banner.CustomBanner;
import com.jd.lib.newcoupon.model.TopBanner;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class BannerClickHandler implements CustomBanner.OnBannerClickListener {
    final CouponCenterFragment owner;

    BannerClickHandler(CouponCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(Object item) {
        TopBanner model = (TopBanner)item;
        CouponRequests.openUrl(owner.couponActivity, model.jumpUrl);
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Banner", "MainFragment", "" + model.id + "_" + model.title, "", "CouponCenter");
    }
}

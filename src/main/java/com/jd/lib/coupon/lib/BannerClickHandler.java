/*
 * Handles a tap on one banner zone. An empty link shows a short toast; otherwise the link is
 * passed in a bundle under "url" and the web activity is opened through a deep link. In both cases
 * a click event is then reported with the zone's page id.
 */
package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.text.TextUtils;

import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

final class BannerClickHandler implements CouponBannerView2.BannerClickCallback {
    final CouponBannerView2.BannerAdapter adapter;

    BannerClickHandler(CouponBannerView2.BannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // com.jd.lib.coupon.lib.CouponBannerView2.BannerClickCallback
    public final void onBannerClick(String jumpUrl, String pageId) {
        if (TextUtils.isEmpty(jumpUrl)) {
            ToastUtils.shortToast(this.adapter.context, "很抱歉，没有找到该活动链接。");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", jumpUrl);
            DeepLinkCommonHelper.startActivityDirect(this.adapter.context, "webactivity", bundle);
        }
        // Sent even when the link is empty, so taps on zones without a link are counted too;
        // pageId has the form activityName_zone_count.
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_IrregularBanner", "CouponCenterActivity", pageId, "", "Coupons_GetCenter");
    }
}

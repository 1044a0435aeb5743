/*
 * Opens the collect-beans React page when the bean balance line is tapped, then records a click
 * event.
 */
package com.jd.lib.coupon.lib;

import android.os.Bundle;
import android.view.View;

import com.weltetia.common.jdreactFramework.JDReactAuraHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class JingBeanClickListener implements View.OnClickListener {
    final JingBeanInfoCallback callback;

    JingBeanClickListener(JingBeanInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // reactId
        bundle.putString("modulename", "JDReactCollectJDBeans");
        // 页面名称
        bundle.putString("appname", "JDReactCollectJDBeans");
        // 参数
        bundle.putString("param", "{\"page\":\"collectJDBeansHomePage\",\"source\":\"Coupon\",\"transparentenable\":true}");
        bundle.putBoolean("ishidden", true);
        // The page is launched from the activity held by the info callback, while the click event
        // below uses the application context with empty label fields.
        JDReactAuraHelper.getInstance().launchJDReactCommonActivity(this.callback.activity, bundle);
        // The event is recorded after the launch call, under the coupon market page id.
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponMarket_GetJingDou", "CouponCenterActivity", "", "", "Coupons_CouponMarket");
    }
}

/*
 * Opens the coupon search screen, ResultActivity, from the search tips box in the filter popup,
 * and logs the search-box click. The activity is started through the host's couponActivity, which
 * onAttach sets only when the host is in a CouponCenterActivity.
 */
package com.jd.lib.coupon.lib;

import android.content.Intent;
import android.view.View;

import com.jd.lib.coupon.lib.search.ResultActivity;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class SearchClickListener implements View.OnClickListener {
    final CouponCenterHost mainFragment;

    SearchClickListener(CouponCenterHost mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        //进入优惠券搜索频道
        Intent intent = new Intent(mainFragment.couponActivity, ResultActivity.class);
        mainFragment.couponActivity.startActivity(intent);
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_SearchBox", "CouponCenterActivity", "", "", "Coupons_GetCenter");
    }
}

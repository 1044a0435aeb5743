/*
 * Search button handler: it takes the typed keyword, falling back to the configured default when
 * the box is empty or only whitespace. It writes that default back into the box, runs the search
 * and reports the click with the keyword actually used.
 */
package com.jd.lib.coupon.lib.search;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.coupon.common.CouponConfig;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class SearchClickListener implements View.OnClickListener{
    final ResultActivity activity;
    SearchClickListener(ResultActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        String keyword = activity.searchInput.getText().toString();
        // If the configured default is also empty, performSearch still counts the attempt but runs
        // no query.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            keyword = CouponConfig.getInstance().searchKeyword;
            activity.searchInput.setText(keyword);
        }
        activity.performSearch(keyword);
        //搜索包含数据上报
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                "CouponSearch_SearchCoupon",
                ResultActivity.class.getSimpleName(), keyword, "",
                "Coupons_SearchList");
    }
}

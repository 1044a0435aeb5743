/*
 * Click handler for the search box's clear button: it empties the input, hides the button and
 * reports the clear event for the search list page.
 */
package com.jd.lib.coupon.lib.search;

import android.view.View;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ClearClickListener implements View.OnClickListener{
    final ResultActivity activity;
    ClearClickListener(ResultActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        activity.searchInput.setText("");
        // Also hidden here directly; SearchTextWatcher hides it as well when the text becomes
        // empty, so both paths end in the same state.
        activity.clearButton.setVisibility(View.GONE);
        //删除数据上报
        JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                "CouponSearch_Cross",
                ResultActivity.class.getSimpleName(), "", "",
                "Coupons_SearchList");
    }
}

/*
 * Shared click handler for hot-word chips and history rows. It reads the word stored in the view's
 * tag, passes it to the adapter's listener, and records a hot-search click only when the view also
 * carries a tracking tag, which only hot-word chips are given.
 */
package com.jd.lib.newcoupon.search;

import android.view.View;

import com.jd.lib.coupon.R;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class HotWordClickListener implements View.OnClickListener{

    final SearchHistoryAdapter adapter;

    HotWordClickListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object keyword = v.getTag(R.id.coupon_search_history_word);
        // Views without a String word tag are ignored entirely, including for tracking.
        if (keyword != null && keyword instanceof String) {
            String word = (String) keyword;
            if (this.adapter.listener != null) {
                this.adapter.listener.onHotWordSelected(word);
            }
            Object mtaInfo = v.getTag(R.id.coupon_search_history_mta_info);
            if (mtaInfo != null && mtaInfo instanceof String) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponSearch_HotSearch", "CouponCenterActivity", (String) mtaInfo, "", "Coupons_SearchList");
            }
        }
    }
}

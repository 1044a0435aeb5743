/*
 * Serves both hot-word chips and history rows in SearchHistoryAdapter. It reads the word stored in
 * the tapped view's tag and passes it to the adapter's listener.
 */
package com.jd.lib.coupon.lib.search;

import android.view.View;

import com.jd.lib.coupon.R;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class HotWordClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;

    HotWordClickListener(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        final Object tag = v.getTag(R.id.coupon_search_history_word);
        if (tag != null && tag instanceof String) {
            final String word = (String) tag;
            if (this.adapter.listener != null) {
                adapter.listener.onWordSelected(word);
            }
            final Object mtaInfo = v.getTag(R.id.coupon_search_history_mta_info);
            // Only hot-word chips carry this tag (the word plus its 1-based index), so history
            // rows notify the listener but log no event.
            if (mtaInfo != null && mtaInfo instanceof String) {
                JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponSearch_HotSearch", "CouponCenterActivity", String.valueOf(mtaInfo), "", "Coupons_SearchList");
            }
        }
    }
}

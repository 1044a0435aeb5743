/*
 * Keyboard action handler that treats the IME search key like the search button, with the same
 * default-keyword fallback, the same search call and the same click report.
 */
package com.jd.lib.coupon.lib.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jd.lib.coupon.common.CouponConfig;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class SearchEditorListener implements TextView.OnEditorActionListener{
    final ResultActivity activity;
    SearchEditorListener(ResultActivity activity){
        this.activity = activity;
    }
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean hasHandledStatus = false;
        // Only IME_ACTION_SEARCH is handled; other actions return false and are left to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = activity.searchInput.getText().toString();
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
            // Returning true marks the search action as consumed, so the framework does not
            // process it any further.
            hasHandledStatus = true;
        }
        return hasHandledStatus;
    }
}

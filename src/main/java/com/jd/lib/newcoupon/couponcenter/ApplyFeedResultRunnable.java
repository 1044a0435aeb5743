/*
 * Switches the feed fragment between its coupon list and an embedded web page, depending on the
 * parsed feed result. FeedCallbackImpl.parseList posts it with each parsed ResultBean, which is
 * null when parsing failed.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.newcoupon.entity.FeedsInfo;

final class ApplyFeedResultRunnable implements Runnable {
    final FeedCallbackImpl host;
    final FeedsInfo.ResultBean result;

    ApplyFeedResultRunnable(FeedCallbackImpl callback, FeedsInfo.ResultBean result) {
        this.host = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        CouponFeedFragment fragment = this.host.owner;
        FeedsInfo.ResultBean bean = this.result;
        // A null result leaves the visibility of every view as it was.
        if (null != bean) {
            String jumpUrl = bean.jumpUrl;
            // A non-empty jumpUrl hides the list and shows the web view with its scroll view, then
            // loads the URL; otherwise the list is shown and both web views are hidden.
            if (!TextUtils.isEmpty(jumpUrl)) {
                fragment.listView.setVisibility(View.GONE);
                fragment.webView.setVisibility(View.VISIBLE);
                fragment.scrollView.setVisibility(View.VISIBLE);
                fragment.webView.loadUrl(jumpUrl);
            } else {
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.webView.setVisibility(View.GONE);
                fragment.scrollView.setVisibility(View.GONE);
            }
        }
    }
}

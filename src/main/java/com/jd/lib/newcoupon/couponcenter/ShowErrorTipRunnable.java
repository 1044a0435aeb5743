/*
 * Shows the error layout for a failed first page, choosing its text by status.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.view.View;

final class ShowErrorTipRunnable implements Runnable {
    final CouponFeedFragment owner;
    final int status;

    ShowErrorTipRunnable(CouponFeedFragment fragment, int status) {
        this.owner = fragment;
        this.status = status;
    }

    @Override
    public final void run() {
        if (null != this.owner.networkErrorLayout) {
            this.owner.networkErrorLayout.setVisibility(View.VISIBLE);
            // Status 0 gets the network-failure text; any other status gets the no-data title with
            // an empty subtitle, so no earlier subtitle remains.
            if (this.status == 0) {
                this.owner.tipTitle.setText("网络请求失败");
                this.owner.tipSubtitle.setText("检查下网络再来吧～");
            } else {
                this.owner.tipTitle.setText("暂无数据");
                this.owner.tipSubtitle.setText("");
            }
        }
    }
}

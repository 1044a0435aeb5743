/*
 * Click handler for the extra "more" card, which ShellCouponView appends when showMore is set.
 */
package com.jd.lib.coupon.lib.market;

import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserHelper;

/**
 * 点击查看更多
 */
final class SeeMoreClickListener implements View.OnClickListener {
    final ShellCouponView shellView;
    final BaseActivity activity;

    SeeMoreClickListener(ShellCouponView shellCouponView, BaseActivity activity) {
        this.shellView = shellCouponView;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // OpenMyCouponRunnable reads this listener's activity field, so opening the list waits on
        // the login helper.
        LoginUserHelper.getInstance().executeLoginRunnable(activity, new OpenMyCouponRunnable(this));
    }
}

/*
 * Click handler that ExcActivity attaches to its share-button view; through LoginUserHelper it
 * runs MyCouponRunnable, which opens the user's coupon list.
 */
package com.jd.lib.coupon.lib.exc;

import android.view.View;

import com.weltetia.common.login.LoginUserHelper;

final class LoginClickListener implements View.OnClickListener {
    final ExcActivity activity;

    LoginClickListener(ExcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginUserHelper userHelper = LoginUserHelper.getInstance();
        userHelper.executeLoginRunnable(activity, new MyCouponRunnable(this));
    }
}

/*
 * Click handler for the gift header row. It hands ReceiveGiftRunnable, with the adapter's
 * activity, to LoginUserHelper.executeLoginRunnable, so the receive request goes through that
 * helper's login handling.
 */
package com.jd.lib.coupon.lib.exc;

import android.view.View;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserHelper;

final class GiftClickListener implements View.OnClickListener {
    final CouponAdapter adapter;

    GiftClickListener(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = adapter.activity;
        LoginUserHelper.getInstance().executeLoginRunnable(adapter.activity,
                new ReceiveGiftRunnable(this, activity));
    }
}

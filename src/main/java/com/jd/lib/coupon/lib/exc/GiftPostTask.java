/*
 * Runnable that carries a parsed gift to the presenter's view through showGift. CouponListCallback
 * posts it when a response has a gift package id.
 */
package com.jd.lib.coupon.lib.exc;

import com.jd.lib.coupon.lib.model.GiftEntity;

final class GiftPostTask implements Runnable {
    final CouponListCallback callback;
    final GiftEntity gift;

    GiftPostTask(CouponListCallback callback, GiftEntity gift) {
        this.callback = callback;
        this.gift = gift;
    }

    @Override
    public final void run() {
        callback.presenter.view.showGift(gift);
    }
}

/*
 * Presenter for the promotion contract; it only keeps the view passed to its constructor.
 */
package com.jd.lib.coupon.lib.promotion;

public final class PromotionPresenterImpl implements PromotionContract.PromotionPresenter {
    private PromotionContract.PromotionView view;

    public PromotionPresenterImpl(PromotionContract.PromotionView view) {
        this.view = view;
    }
}

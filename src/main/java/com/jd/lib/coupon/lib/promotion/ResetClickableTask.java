/*
 * Delayed task that turns badge clicks back on after showXView blocked them; it does nothing when
 * no badge has been found yet.
 */
package com.jd.lib.coupon.lib.promotion;

final class ResetClickableTask implements Runnable {
    final PromotionController controller;

    ResetClickableTask(PromotionController controller) {
        this.controller = controller;
    }

    @Override
    public final void run(){
        if (controller.dragLayout != null) {
            controller.dragLayout.setClickable(true);
        }
    }
}

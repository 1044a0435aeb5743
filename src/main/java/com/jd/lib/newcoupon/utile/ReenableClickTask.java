/*
 * Makes the floating promotion clickable again when FloatClickListener's two-second block ends. It
 * does nothing if the controller has no layout.
 */
package com.jd.lib.newcoupon.utile;

final class ReenableClickTask implements Runnable {
    final FloatPromotionController controller;

    ReenableClickTask(FloatPromotionController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.mDragLayout != null) {
            controller.mDragLayout.setClickable(true);
        }
    }
}

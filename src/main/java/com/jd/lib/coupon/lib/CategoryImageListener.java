/*
 * Starts an animated category icon once its final image is set. The category's isChecked flag
 * records that the animation ran, so it starts at most once per category.
 */
package com.jd.lib.coupon.lib;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import javax.annotation.Nullable;

final class CategoryImageListener extends BaseControllerListener<ImageInfo> {
    final CouponFilterAdapter owner;

    final CouponCategory category;

    CategoryImageListener(CouponFilterAdapter owner, CouponCategory category) {
        this.owner = owner;

        this.category = category;
    }

    @Override
    public final void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // Start the animation only once per category
        if (animatable != null && !category.isChecked) {
            animatable.start();
            // The flag lives on the shared category object, not on this listener, so any other
            // listener of this kind built for the same category also skips the start.
            category.isChecked = true;
        }
    }
}

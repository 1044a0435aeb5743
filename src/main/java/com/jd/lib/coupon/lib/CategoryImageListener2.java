/*
 * Watches the image load of a category tab and starts the image's animation the first time it is
 * set, provided the image is animated.
 */
package com.jd.lib.coupon.lib;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import javax.annotation.Nullable;

/**
 * 分类Tab图片监听器
 */
final
class CategoryImageListener2 extends BaseControllerListener<ImageInfo> {
    final CouponTabViewCreator creator;
    final CouponCategory category;

    CategoryImageListener2(CouponTabViewCreator creator, CouponCategory category) {
        this.creator = creator;
        this.category = category;
    }

    @Override
    public final void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // 动画只启动一次
        if (animatable != null && !category.isHidden) {
            animatable.start();
            // isHidden serves as a played-once flag here. Later final-image events for the same
            // CouponCategory show the image but do not start it again. A static image has a null
            // animatable, so it never sets the flag.
            category.isHidden = true;
        }
    }
}

package com.jd.lib.coupon.lib;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jd.lib.coupon.lib.model.CouponEntity;

import javax.annotation.Nullable;

final class EntityImageListener extends BaseControllerListener<ImageInfo> {
    final CouponItemRenderer owner;

    final CouponEntity entity;

    EntityImageListener(CouponItemRenderer owner, CouponEntity entity) {
        this.owner = owner;

        this.entity = entity;
    }

    @Override
    public final void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // Non-animated images arrive with a null animatable and are skipped without touching the
        // flag.
        if (animatable != null && !entity.isAnimatableStart) {
            animatable.start();
            entity.isAnimatableStart = true;
        }
    }
}

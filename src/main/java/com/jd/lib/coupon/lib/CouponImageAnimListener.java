/*
 * Loads one or two images into drawee views once an animation finishes, so the new pictures appear
 * after the motion rather than during it. Only the end callback acts, and the first view must be a
 * SimpleDraweeView.
 */
package com.jd.lib.coupon.lib;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.common.ImageUtils;

final class CouponImageAnimListener implements Animator.AnimatorListener {
    final AnimatorSetHelper holder;
    final String imageUrl;
    final View imageView;
    final String secondImageUrl;
    final View secondImageView;

    CouponImageAnimListener(AnimatorSetHelper holder, String imageUrl, View imageView, View secondImageView, String secondImageUrl) {
        this.holder = holder;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.secondImageView = secondImageView;
        this.secondImageUrl = secondImageUrl;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // An empty URL leaves the first view unchanged.
        if (!TextUtils.isEmpty(this.imageUrl)) {
            ImageUtils.loadDraweeImage(this.imageUrl, (SimpleDraweeView) this.imageView);
        }
        // The second image is optional: a null view or an empty URL skips it.
        if (this.secondImageView != null && !TextUtils.isEmpty(this.secondImageUrl)) {
            ImageUtils.loadDraweeImage(this.secondImageUrl, (SimpleDraweeView) this.secondImageView);
        }
    }

    /**
     * Android animators also call onAnimationEnd after a cancel, so a cancelled animation still
     * loads the images.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}

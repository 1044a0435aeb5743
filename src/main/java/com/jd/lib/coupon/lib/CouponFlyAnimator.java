/*
 * Animates toContentView along a three-phase path, from where fromContentView sits to where toView
 * sits. Both positions are measured relative to fromView in window coordinates. Update listeners
 * write X, Y or scale straight onto toContentView. playSequentially chains the phases into one
 * AnimatorSet, which is kept in a field so that a new call cancels the previous flight before it
 * starts.
 */
package com.jd.lib.coupon.lib;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class CouponFlyAnimator {

    private AnimatorSet animatorSet;

    public final void startFlyAnimation(View fromView, View fromContentView, View toView, View toContentView, Runnable runnable) {
        // Cancelling a running set also delivers onAnimationEnd to its FlyEndListener, which hides
        // toContentView and runs the old callback; the visibility and scale reset below must
        // therefore come after the cancel.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        toContentView.setVisibility(View.VISIBLE);
        toContentView.setScaleX(1);
        toContentView.setScaleY(1);

        // from view rect
        Rect fromRect = new Rect();
        calculateViewRelativeRect(fromView, fromContentView, fromRect);

        int fromX = fromRect.left;
        int fromY = fromRect.top;
        // The first phase lifts the view 15 px, then the second drops it to 2 px below the start
        // and shifts it 2 px left, e.g. top 100 goes 100, 85, 102, then on to toY.
        int slideFromY = fromRect.top - 15;
        int slideToY = fromRect.top + 2;
        int slideToX = fromRect.left - 2;

        int fromWidth = fromRect.width();
        int fromHeight = fromRect.height();
        // Integer division truncates: a 100 px width gives slideWidth 87, so fromScaleX is 0.87
        // rather than 0.875; a zero width gives 0f/0f, a NaN scale.
        int slideWidth = fromWidth * 7 / 8;
        int slideHeight = fromHeight * 7 / 8;
        float fromScaleX = (float) slideWidth / (float) fromWidth;
        float fromScaleY = (float) slideHeight / (float) fromHeight;

        // to view rect
        calculateViewRelativeRect(fromView, toView, fromRect);
        int scaleWidth = fromWidth / 8;
        int scaleHeight = fromHeight / 8;

        // fromRect now holds toView's rect from the second measurement, which is why fromWidth and
        // fromHeight were saved first; the end scale stays relative to the source size, e.g. width
        // 100 gives 12, so toScaleX is 0.12.
        int toX = fromRect.left;
        int toY = fromRect.top;

        toContentView.setPivotX(fromRect.width() / 3);
        toContentView.setPivotY(fromRect.height() / 2);

        float toScaleX = (float) scaleWidth / (float) fromWidth;
        float toScaleY = (float) scaleHeight / (float) fromHeight;

        // animators
        ValueAnimator scaleXAnimator1 = ValueAnimator.ofFloat(fromScaleX, toScaleX);
        scaleXAnimator1.addUpdateListener(new ScaleXPulseListener(this, toContentView));

        ValueAnimator scaleYAnimator1 = ValueAnimator.ofFloat(fromScaleY, toScaleY);
        scaleYAnimator1.addUpdateListener(new ScaleYPulseListener(this, toContentView));

        ValueAnimator translateXAnimator = ValueAnimator.ofInt(slideToX, toX);
        translateXAnimator.addUpdateListener(new XPositionListener(this, toContentView));

        ValueAnimator translateYAnimator = ValueAnimator.ofInt(slideToY, toY);
        translateYAnimator.addUpdateListener(new YOffsetListener(this, toContentView));

        ValueAnimator translateYAnimator0 = ValueAnimator.ofInt(fromY, slideFromY);
        translateYAnimator0.addUpdateListener(new YPositionListener(this, toContentView));

        ValueAnimator translateYAnimator330 = ValueAnimator.ofInt(slideFromY, slideToY);
        translateYAnimator330.addUpdateListener(new YSlideListener(this, toContentView));

        ValueAnimator translateXAnimator32 = ValueAnimator.ofInt(fromX, slideToX);
        translateXAnimator32.addUpdateListener(new XSlideListener(this, toContentView));

        ValueAnimator scaleXAnimator = ValueAnimator.ofFloat(1, fromScaleX);
        scaleXAnimator.addUpdateListener(new ScaleXRestoreListener(this, toContentView));

        ValueAnimator scaleYAnimator = ValueAnimator.ofFloat(1, fromScaleY);
        scaleYAnimator.addUpdateListener(new ScaleYRestoreListener(this, toContentView));

        toContentView.setX(fromX);
        // setTop has to run before setY, because setY stores the distance from the current top as
        // translation; with the padding applied first the view still lands at fromY.
        if (toContentView.getTop() == 0 && fromView.getPaddingTop() != 0) {
            toContentView.setTop(fromView.getPaddingTop());
        }
        toContentView.setY(fromY);

        List<Animator> animators = new ArrayList<>();
        // AnimatorSet.setDuration overrides its children's durations, so the sequence is a 100 ms
        // lift, a 100 ms slide scaling to about 7/8, then a 300 ms flight scaling to about 1/8,
        // 500 ms in all.
        translateYAnimator0.setDuration(100);
        animators.add(translateYAnimator0);
        AnimatorSet animatorSet0 = new AnimatorSet();
        animatorSet0.setDuration(100);
        animatorSet0.play(translateXAnimator32).with(translateYAnimator330).with(scaleXAnimator).with(scaleYAnimator);
        animators.add(animatorSet0);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(translateXAnimator).with(translateYAnimator).with(scaleXAnimator1).with(scaleYAnimator1);
        animatorSet1.setDuration(300);
        animators.add(animatorSet1);

        animatorSet = new AnimatorSet();
        AnimationTracker.track(animatorSet);
        animatorSet.playSequentially(animators);
        animatorSet.addListener(new FlyEndListener(this, toContentView, toView, runnable));
        animatorSet.start();
    }

    /**
     * calculate the view's rect relative to the parent view
     *
     * @param parentView parent view
     * @param view       child view
     * @param rect       output rect
     */
    private static void calculateViewRelativeRect(View parentView, View view, Rect rect) {
        int[] parentLoc = new int[2];
        parentView.getLocationInWindow(parentLoc);
        int fixX = parentLoc[0];
        int fixY = parentLoc[1];

        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];

        // Subtracting the parent's window location makes the rect relative to parentView, e.g. a
        // child at (120, 300) under a parent at (20, 100) gives (100, 200); the size comes from
        // the measured dimensions.
        x -= fixX;
        y -= fixY;

        rect.set(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

}

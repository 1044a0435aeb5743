/*
 * Shared listener behind AnimationTracker. It puts an animator into the tracker's weak map on
 * start and removes it on end or cancel, so the map holds started animators until they finish.
 */
package com.jd.lib.coupon.lib;

import android.animation.Animator;

final class AnimatorTrackingListener implements Animator.AnimatorListener {
    AnimatorTrackingListener() {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        // The value is null because only the keys are used.
        AnimationTracker.runningAnimators.put(animator, null);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Both end and cancel remove the entry, so an animator stopped either way no longer counts
        // as running.
        AnimationTracker.runningAnimators.remove(animator);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        AnimationTracker.runningAnimators.remove(animator);
    }
}

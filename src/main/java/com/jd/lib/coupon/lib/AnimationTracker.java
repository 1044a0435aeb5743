/*
 * Keeps a process-wide record of running animators so that all of them can be stopped at once.
 * track attaches one shared listener, which records an animator when it starts and drops it when
 * it ends or is cancelled. cancelAll then cancels whatever is still recorded.
 */
package com.jd.lib.coupon.lib;

import android.animation.Animator;

import java.util.HashSet;
import java.util.WeakHashMap;

public final class AnimationTracker {
    /**
     * Weak keys let an animator be garbage collected even if it never reports end or cancel; the
     * values are always null, so the map acts as a set.
     */
    static final WeakHashMap<Animator, Object> runningAnimators = new WeakHashMap<>();
    private static final Animator.AnimatorListener trackingListener = new AnimatorTrackingListener();

    public static void track(Animator animator) {
        if (animator != null) {
            animator.addListener(trackingListener);
        }
    }

    public static void cancelAll() {
        // Iterates over a copy because cancel fires onAnimationCancel, which removes entries from
        // this map during the loop.
        for (Animator animator : new HashSet<>(runningAnimators.keySet())) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            runningAnimators.remove(animator);
        }
    }
}

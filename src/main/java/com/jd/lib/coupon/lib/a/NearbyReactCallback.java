/*
 * Callback given to the nearby-coupon React view. It turns off the loading view, supplies no extra
 * React package, and ignores the page-view and Fresco hooks. It hides the owner's React view when
 * downloading the module fails.
 */
package com.jd.lib.coupon.lib.a;

import android.view.View;

import com.facebook.react.ReactPackage;
import com.weltetia.common.jdreactFramework.activities.JDReactRootView;

final class NearbyReactCallback implements JDReactRootView.JDReactCallback {
    final NearbyCouponFragment owner;

    NearbyReactCallback(NearbyCouponFragment nearbyCouponFragment) {
        owner = nearbyCouponFragment;
    }

    public final void enablePVMta(boolean z) {
    }

    public final boolean isOpenLoadingView() {
        return false;
    }

    public final void clearFresco() {
    }

    public final void downloadFailed() {
        owner.reactView.setVisibility(View.GONE);
    }

    public final ReactPackage getReactPackageManger() {
        return null;
    }
}

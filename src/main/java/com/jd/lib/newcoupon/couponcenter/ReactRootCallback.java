/*
 * Callback for the nearby fragment's React root view. On download failure it hides that view. It
 * asks for no loading view and no extra React package, and the other hooks do nothing.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.view.View;

import com.facebook.react.ReactPackage;
import com.weltetia.common.jdreactFramework.activities.JDReactRootView;

final class ReactRootCallback implements JDReactRootView.JDReactCallback {
    final CouponNearbyFragment owner;

    ReactRootCallback(CouponNearbyFragment owner) {
        this.owner = owner;
    }

    public final void enablePVMta(boolean enabled) {
    }

    public final void downloadFailed() {
        owner.reactRootView.setVisibility(View.GONE);
    }

    public final boolean isOpenLoadingView() {
        return false;
    }

    public final ReactPackage getReactPackageManger() {
        return null;
    }

    public final void clearFresco() {
    }
}

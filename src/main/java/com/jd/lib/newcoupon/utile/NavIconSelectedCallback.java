/*
 * Second step of the icon chain. Once the selected image's bitmap arrives, it fetches the
 * unselected image and hands both to NavIconStateCallback. It carries the loader, the activity,
 * the navigation data and the final callback so the next step can reach them.
 */
package com.jd.lib.newcoupon.utile;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.jd.lib.newcoupon.model.BottomNavigation;
import com.weltetia.common.BaseActivity;

final class NavIconSelectedCallback implements BottomNavIconLoader.BitmapCallback {
    final BottomNavIconLoader loader;
    final BaseActivity activity;
    final BottomNavigation bottomNav;
    final BottomNavIconLoader.DrawableCallback callback;

    NavIconSelectedCallback(BottomNavIconLoader loader, BaseActivity baseActivity, BottomNavigation bottomNav,
                            BottomNavIconLoader.DrawableCallback callback) {
        this.loader = loader;
        this.activity = baseActivity;
        this.bottomNav = bottomNav;
        this.callback = callback;
    }

    @Override
    public final void onBitmap(@NonNull Bitmap bitmap) {
        loader.fetchBitmap(activity, bottomNav.unSelectImg, new NavIconStateCallback(this, bitmap));
    }
}

/*
 * Last step of the icon chain. It combines the selected bitmap kept from the first fetch with the
 * unselected one just fetched into a StateListDrawable, and passes the drawable to the caller's
 * DrawableCallback if there is one.
 */
package com.jd.lib.newcoupon.utile;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;

final class NavIconStateCallback implements BottomNavIconLoader.BitmapCallback {
    final NavIconSelectedCallback parent;
    final Bitmap selectedBitmap;

    NavIconStateCallback(NavIconSelectedCallback parent, Bitmap selectedBitmap) {
        this.parent = parent;
        this.selectedBitmap = selectedBitmap;
    }

    @Override
    public final void onBitmap(@NonNull Bitmap bitmap) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{ android.R.attr.state_selected }, new BitmapDrawable(parent.activity.getResources(), selectedBitmap));
        // The empty state set matches every state, so it must come after the selected entry. Added
        // first, it would hide the selected image.
        stateListDrawable.addState(new int[]{ }, new BitmapDrawable(parent.activity.getResources(), bitmap));
        if (parent.callback != null) {
            parent.callback.onDrawable(stateListDrawable);
        }
    }
}

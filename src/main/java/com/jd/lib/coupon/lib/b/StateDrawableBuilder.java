/*
 * Final step of the tab icon chain started by TabIconLoader.loadTabIcon: it pairs the
 * unselected-state bitmap with the selected one kept from CheckedIconLoader and passes the result
 * to the parent's DrawableCallback.
 */
package com.jd.lib.coupon.lib.b;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;

/**
 * 当未选中态的按钮背景图片创建成功后，拼装StateListDrawable对象，并回调到创建者
 *
 */
final class StateDrawableBuilder implements TabIconLoader.BitmapCallback {
    /**
     * CheckedIconLoader
     */
    final CheckedIconLoader parent;
    /**
     * 选中态的Bitmap资源
     */
    final Bitmap original;

    StateDrawableBuilder(CheckedIconLoader checkedIconLoader, Bitmap bitmap) {
        parent = checkedIconLoader;
        original = bitmap;
    }

    @Override
    public final void onBitmapReady(@NonNull Bitmap bitmap) {
        StateListDrawable drawable = new StateListDrawable();
        // 当选中时显示的图标
        Drawable selectedDrawable = new BitmapDrawable(parent.activity.getResources(), original);
        // 当未选中时显示的图标
        Drawable normalDrawable = new BitmapDrawable(parent.activity.getResources(), bitmap);
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        // Order matters: StateListDrawable picks the first matching state set and the empty set
        // matches every state, so it must come after the selected entry as the fallback.
        drawable.addState(new int[0], normalDrawable);
        if (parent.callback != null) {
            // 通知创建者StateListDrawable对象已创建
            parent.callback.onDrawableReady(drawable);
        }
    }
}

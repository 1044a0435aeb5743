/*
 * First step of the two-step tab icon chain. It receives the tab's selected-state bitmap, then
 * asks the same TabIconLoader to fetch the unselected icon. It hands the first bitmap and itself
 * to a StateDrawableBuilder, which later reads this object's activity and callback.
 */
package com.jd.lib.coupon.lib.b;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.jd.lib.coupon.lib.model.NavigationTab;
import com.weltetia.common.BaseActivity;

/**
 * 当选中状态使用的图标加载成功后，加载未选中状态使用的图标
 *
 */
final class CheckedIconLoader implements TabIconLoader.BitmapCallback {

    final TabIconLoader loader;
    
    final BaseActivity activity;
    /**
     * 标签
     */
    final NavigationTab tab;
    /**
     * StateListDrawable创建完成的回调
     */
    final TabIconLoader.DrawableCallback callback;


    CheckedIconLoader(TabIconLoader loader,BaseActivity activity,NavigationTab tab, TabIconLoader.DrawableCallback drawableCallback) {
        this.loader = loader;
        this.activity = activity;
        this.tab = tab;
        this.callback = drawableCallback;
    }

    @Override
    public final void onBitmapReady(@NonNull Bitmap bitmap) {
        // 加载未选中状态使用的图标
        String unCheckIcon = tab.unCheckIcon;
        loader.fetchBitmap(activity, unCheckIcon, new StateDrawableBuilder(this, bitmap));
    }
}

/*
 * Image-load listener for the single more icon: when loading fails it puts the default tip
 * drawable into the target ImageView, and it ignores the start, completion and cancel events.
 */
package com.jd.lib.coupon.lib;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jd.lib.coupon.R;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

/**
 * 右上icon加载失败时显示默认图
 */
 final  class MoreIconLoadingListener implements JDImageLoadingListener {

    final CouponTitleController titleController;

    MoreIconLoadingListener(CouponTitleController controller) {
        this.titleController = controller;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public final void onLoadingFailed(String imageUri, View view,
            JDFailReason failReason) {
        // Only ImageView targets are changed; null or other views are left as they are.
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.drawable.coupon_top_more_tip);
        }
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {

    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {

    }

}

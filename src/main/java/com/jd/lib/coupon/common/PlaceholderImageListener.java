/*
 * Image-loading callback tied to one ImageView. Failure and cancellation set the placeholder
 * resource, success sets the loaded bitmap, and the start of loading changes nothing.
 */
package com.jd.lib.coupon.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

/**
 * 使用占位图，或者加载图片
 */
final class PlaceholderImageListener implements JDImageLoadingListener {

    final ImageView view;
    //图片R文件id
    final int placeholderResId;

    PlaceholderImageListener(ImageView view, int placeholderResId) {
        this.view = view;
        this.placeholderResId = placeholderResId;
    }

    //图片开始加载时调用
    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    //图片加载失败时调用
    @Override
    public final void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
        // Uses the view captured at construction, not the view argument the loader passes in.
        this.view.setImageResource(placeholderResId);
    }

    //图片加载成功时调用
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.view.setImageBitmap(loadedImage);
    }

    //图片任务被取消时调用
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        this.view.setImageResource(placeholderResId);
    }
}

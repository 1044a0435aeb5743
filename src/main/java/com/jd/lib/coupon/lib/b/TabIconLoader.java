/*
 * Builds a StateListDrawable for a navigation tab from two remote icons loaded through Fresco.
 * loadTabIcon fetches the checked icon with a CheckedIconLoader as callback. On success, that
 * fetches the unchecked icon with a StateDrawableBuilder, which assembles the drawable and calls
 * the DrawableCallback. Each fetch reports through a BitmapSubscriber, which stores its result
 * reference in bitmapReferences; releaseBitmaps closes and forgets them all.
 */
package com.jd.lib.coupon.lib.b;

import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jd.lib.coupon.lib.model.NavigationTab;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;

/**
 * tab图标加载器，根据选中与未选中图标创建StateListDrawable
 *
 */
public final class TabIconLoader {
    public interface DrawableCallback {
        /**
         * 当StateListDrawable创建成功后，会回调本接口
         *
         * @param drawable Drawable
         */
        void onDrawableReady(StateListDrawable drawable);
    }

    /**
     * Result references kept open by BitmapSubscriber; only releaseBitmaps closes and clears them,
     * so the list grows with each finished fetch until then.
     */
    ArrayList<CloseableReference<CloseableImage>> bitmapReferences = new ArrayList<>();

    /**
     * 根据标签的选中&未选中图标，创建StateListDrawable
     *
     * @param activity BaseActivity
     * @param tab NavigationTab
     * @param callback DrawableCallback
     */
    public final void loadTabIcon(BaseActivity activity,NavigationTab tab, DrawableCallback callback) {
        // If the activity is gone or either icon URL is empty, nothing is fetched and the
        // DrawableCallback is never called.
        if (activity == null || activity.isFinishing() || tab == null
                || TextUtils.isEmpty(tab.checkIcon) || TextUtils.isEmpty(tab.unCheckIcon)) {
            // 无checkIcon或无unCheckIcon，无法创建StateListDrawable，此时不执行做任何事
        } else {
            fetchBitmap(activity,tab.checkIcon, new CheckedIconLoader(this,activity,tab,callback));
        }
    }

    /**
     * 通过Fresco加载的方式通过图片地址获取bitmap
     * @param activity
     * @param url
     * @param callback
     */
    void fetchBitmap(BaseActivity activity,String url, BitmapCallback callback) {
        try {
            // Any failure while building the request or subscribing is caught and only printed in
            // debug builds, so the callback chain stops without notice.
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
            ImageRequest imageRequest = builder.build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, activity);
            // The UI-thread immediate executor runs the subscriber on the main thread, where the
            // callbacks build views' drawables.
            dataSource.subscribe(new BitmapSubscriber(this,callback, activity), UiThreadImmediateExecutorService.getInstance());
        } catch (Throwable e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放持有的中间资源
     */
    public final void releaseBitmaps() {
        for (int i = 0 ; i < bitmapReferences.size(); i++) {
            CloseableReference<CloseableImage> reference = bitmapReferences.get(i);
            if (reference != null) {
                CloseableReference.closeSafely(reference);
            }
        }
        bitmapReferences.clear();
    }


    /**
     * 当Bitmap资源获取成功后，会回调本接口
     *
     */
    interface BitmapCallback {
        /**
         * 当Bitmap资源获取成功后，会回调本接口
         *
         * @param bitmap
         */
        void onBitmapReady(@NonNull Bitmap bitmap);
    }
}

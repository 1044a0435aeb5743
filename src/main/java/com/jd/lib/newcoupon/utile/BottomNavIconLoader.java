/*
 * Builds a two-state drawable for a bottom-navigation tab from two remote images fetched through
 * Fresco. loadNavIcons fetches the selected image first. NavIconSelectedCallback then fetches the
 * unselected image, and NavIconStateCallback combines both into a StateListDrawable for the
 * caller. Each decoded-image reference that NavIconImageSubscriber obtains stays in iconRefs until
 * clear() closes it, which keeps the delivered bitmaps backed while they are shown.
 */
package com.jd.lib.newcoupon.utile;

import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jd.lib.newcoupon.model.BottomNavigation;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;

/**
 * 底部导航加载
 *
 */
public final class BottomNavIconLoader {

    /**
     * Filled by NavIconImageSubscriber on the main thread and emptied only by clear().
     */
    ArrayList<CloseableReference<CloseableImage>> iconRefs = new ArrayList<>();

    interface BitmapCallback {
        void onBitmap(@NonNull Bitmap bitmap);
    }

    public interface DrawableCallback {
        void onDrawable(StateListDrawable drawable);
    }

    /**
     * Does nothing unless both image URLs are non-empty. The callback fires only when both images
     * decode to bitmaps, and never after a failure or a cancellation.
     */
    public final void loadNavIcons(BaseActivity activity, BottomNavigation bottomNav, DrawableCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (bottomNav != null && !TextUtils.isEmpty(bottomNav.selectImg) && !TextUtils.isEmpty(bottomNav.unSelectImg)) {
            fetchBitmap(activity, bottomNav.selectImg, new NavIconSelectedCallback(this, activity, bottomNav, callback));
        }
    }


    void fetchBitmap(BaseActivity baseActivity, String imageUrl, BitmapCallback callback) {
        try {
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build(), baseActivity);
            dataSource.subscribe(new NavIconImageSubscriber(this, callback, baseActivity), UiThreadImmediateExecutorService.getInstance());
        } catch (Throwable e) {
            if (Log.D) e.printStackTrace();
        }
    }

    /**
     * Closes every held reference and empties the list, so a later load starts from nothing.
     */
    public final void clear() {
        for (int i = 0; i < iconRefs.size(); i++) {
            CloseableReference<CloseableImage> ref = iconRefs.get(i);
            if (ref != null) {
                CloseableReference.closeSafely(ref);
            }
        }
        iconRefs.clear();
    }
}

/*
 * Receives a Fresco decode result for one navigation icon and passes its bitmap to a
 * BitmapCallback on the main thread. Only finished results are handled, and only when the image is
 * a bitmap that has not been recycled and the activity is still running. Each reference obtained
 * goes into the loader's iconRefs, even when no bitmap is delivered, so
 * BottomNavIconLoader.clear() can close it.
 */
package com.jd.lib.newcoupon.utile;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

final class NavIconImageSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    final BottomNavIconLoader loader;
    final BottomNavIconLoader.BitmapCallback callback;
    final BaseActivity activity;

    NavIconImageSubscriber(BottomNavIconLoader loader, BottomNavIconLoader.BitmapCallback callback, BaseActivity activity) {
        this.loader = loader;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    protected final void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // A finishing activity gets no callback, and no reference is taken from the data source.
        if (callback == null || activity.isFinishing()) return;
        if (dataSource.isFinished()) {
            CloseableReference<CloseableImage> imageRef = null;
            try {
                imageRef = dataSource.getResult();
                if (imageRef != null) {
                    CloseableImage image = imageRef.get();
                    if (image != null && image instanceof CloseableBitmap) {
                        Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            this.callback.onBitmap(bitmap);
                        }
                    }
                }
            } catch (Exception ex) {
                if (Log.D) ex.printStackTrace();
            } finally {
                // Kept so that clear() can release it later
                if (imageRef != null) {
                    // Placed in finally, so a callback that throws still leaves the reference
                    // tracked.
                    loader.iconRefs.add(imageRef);
                }
            }
        }
    }

    /**
     * Failure and cancellation are ignored, so the chain stops without any call to the
     * DrawableCallback.
     */
    @Override
    public final void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }

    @Override
    public final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }
}

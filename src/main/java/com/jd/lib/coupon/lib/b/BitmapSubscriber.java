/*
 * Fresco data subscriber used by TabIconLoader.fetchBitmap that turns a finished decoded image
 * into a Bitmap and hands it to a BitmapCallback on the executor it was subscribed with. Only a
 * non-recycled bitmap from a CloseableBitmap result is delivered; failures and cancellations
 * produce no callback. Every non-null result reference, delivered or not, is added to the loader's
 * bitmapReferences so that releaseBitmaps closes it later.
 */
package com.jd.lib.coupon.lib.b;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

final class BitmapSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    final TabIconLoader loader;
    final TabIconLoader.BitmapCallback callback;
    final BaseActivity activity;

    BitmapSubscriber(TabIconLoader loader, TabIconLoader.BitmapCallback bitmapCallback, BaseActivity activity) {
        this.loader = loader;
        callback = bitmapCallback;
        this.activity = activity;
    }

    protected final void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Nothing is delivered when there is no callback, the activity is finishing, or the data
        // source has not finished yet, so intermediate results are skipped.
        if (callback != null && !activity.isFinishing() && dataSource.isFinished()) {
            CloseableReference<CloseableImage> result = null;
            try {
                result = dataSource.getResult();
                if (result == null) {
                    // Returning here still runs the finally block, which then has nothing to
                    // store.
                    return;
                }
                CloseableImage closeableImage = result.get();
                if (closeableImage != null && (closeableImage instanceof CloseableBitmap)) {
                    Bitmap bitmap = ((CloseableBitmap) closeableImage).getUnderlyingBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // An exception thrown by the callback chain is caught below, and the
                        // reference is still stored.
                        callback.onBitmapReady(bitmap);
                    }
                }
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            } finally {
                // 保存引用，待释放时统一关闭
                if (result != null) {
                    loader.bitmapReferences.add(result);
                }
            }
        }
    }

    protected final void onCancelImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }

    public final void onFailureImpl(DataSource dataSource) {
    }
}

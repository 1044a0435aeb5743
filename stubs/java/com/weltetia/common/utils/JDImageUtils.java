// Stand-in for the host platform's image loader (com.weltetia.common.utils.JDImageUtils): loads through
// Fresco's pipeline (Fresco is initialised by BaseApplication). A SimpleDraweeView given without options or
// listener gets the address as its own request (setImageURI); any other case fetches the decoded bitmap
// and sets it on the view, with the placeholders of JDDisplayImageOptions, and reports to the listener on
// the UI thread, as the host's loader does: started, then complete (with a null bitmap for an empty
// address), failed, or cancelled when the view has been given another address meanwhile.
package com.weltetia.common.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

import java.util.Map;
import java.util.WeakHashMap;

public class JDImageUtils {
    /** The address each view was last given (UI thread only). */
    private static final Map<ImageView, String> CURRENT = new WeakHashMap<ImageView, String>();

    public static void displayImage(String url, ImageView view) {
        if (view instanceof SimpleDraweeView) {
            CURRENT.remove(view);
            ((SimpleDraweeView) view).setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
            return;
        }
        displayImage(url, view, null, null);
    }

    public static void displayImage(String url, ImageView view, JDImageLoadingListener listener) {
        displayImage(url, view, null, listener);
    }

    /** The flag (callers pass false) has no effect in the stand-in. */
    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options, boolean flag) {
        displayImage(url, view, options, null);
    }

    public static void displayImage(final String url, final ImageView view, final JDDisplayImageOptions options,
                                    final JDImageLoadingListener listener) {
        if (view == null) {
            return;
        }
        CURRENT.put(view, url);
        if (listener != null) {
            listener.onLoadingStarted(url, view);
        }
        if (TextUtils.isEmpty(url)) {
            setPlaceholder(view, options == null ? 0 : options.getImageForEmptyUri());
            if (listener != null) {
                listener.onLoadingComplete(url, view, null);
            }
            return;
        }
        if (options != null && options.getImageOnLoading() != 0) {
            view.setImageResource(options.getImageOnLoading());
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (options != null && !options.isCacheOnDisk()) {
            builder.disableDiskCache();
        }
        if (options != null && !options.isCacheInMemory()) {
            builder.disableMemoryCache();
        }
        ImageRequest request;
        try {
            request = builder.build();
        } catch (RuntimeException e) {
            fail(url, view, options, listener);
            return;
        }
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(request, view.getContext());
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (!url.equals(CURRENT.get(view))) {
                    if (listener != null) {
                        listener.onLoadingCancelled(url, view);
                    }
                    return;
                }
                if (bitmap == null) {
                    fail(url, view, options, listener);
                    return;
                }
                // The pipeline recycles its bitmap after this call: keep a copy.
                Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                view.setImageBitmap(copy);
                if (listener != null) {
                    listener.onLoadingComplete(url, view, copy);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (!url.equals(CURRENT.get(view))) {
                    if (listener != null) {
                        listener.onLoadingCancelled(url, view);
                    }
                    return;
                }
                fail(url, view, options, listener);
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onLoadingCancelled(url, view);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private static void fail(String url, ImageView view, JDDisplayImageOptions options, JDImageLoadingListener listener) {
        if (options != null && options.getImageOnFail() != 0) {
            view.setImageResource(options.getImageOnFail());
        }
        if (listener != null) {
            listener.onLoadingFailed(url, view, new JDFailReason());
        }
    }

    private static void setPlaceholder(ImageView view, int drawableRes) {
        if (drawableRes != 0) {
            view.setImageResource(drawableRes);
        } else {
            view.setImageDrawable(null);
        }
    }
}

/*
 * Two image-loading helpers. One sets a parsed URI directly on a SimpleDraweeView. The other
 * passes the URL to JDImageUtils with memory and disk caching and a PlaceholderImageListener,
 * which shows the placeholder on failure or cancellation.
 */
package com.jd.lib.coupon.common;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;
import com.weltetia.common.utils.JDImageUtils;

public final class ImageUtils {

    /**
     * 只对SimpleDraweeView加载图片
     *
     * @param imageUrl 图片地址
     * @param imageView 目标控件
     */
    public static void loadDraweeImage(String imageUrl, ImageView imageView) {
        // Any other ImageView type is left unchanged.
        if (imageView instanceof SimpleDraweeView) {
            ((SimpleDraweeView) imageView).setImageURI(Uri.parse(imageUrl));
        }
    }

    public static void loadImageWithPlaceholder(String url,
                                                ImageView view,
                                                int placeholderResId) {
        JDDisplayImageOptions options = new JDDisplayImageOptions();
        options.cacheInMemory(true);//内存
        options.cacheOnDisk(true);//硬盘
        // The listener writes to this same view, so the result lands here whatever view the loader
        // reports.
        JDImageLoadingListener listener = new PlaceholderImageListener(view, placeholderResId);
        //把参数传递给JDImageUtils，加载图片
        JDImageUtils.displayImage(url, view, options, listener);
    }
}

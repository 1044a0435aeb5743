/*
 * Runs a PageLoader response on the handler: it clears the loading flag, then, unless the loader
 * is destroyed or the parse gave null, drops a repeated page number, stores the page as
 * pendingItems and calls loadNext if reloading was requested.
 */
package com.jd.lib.coupon.common;

import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

final class PageResponseTask implements Runnable {
    final PageLoader loader;
    final ArrayList items;
    final HttpResponse response;

    PageResponseTask(PageLoader loader, ArrayList items, HttpResponse response) {
        this.loader = loader;
        this.items = items;
        this.response = response;
    }


    @Override
    public final void run() {
        // Cleared first, even for responses that are then ignored, so the loader can request
        // again.
        loader.loading.set(false);
        if (!loader.destroyed&&items!=null) {
            /*
             * 同一页的响应只处理一次
             */
            try {
                // If reading the page number throws, the exception is logged and the page is
                // accepted without the duplicate check.
                Integer n = (Integer) response.getMoreParams().get("pageNum");
                synchronized (loader.responseMap) {
                    if (loader.trueSentinel == loader.responseMap.get(n)) {
                        return;
                    } else {
                        loader.responseMap.put(n, loader.trueSentinel);
                    }
                }
            }catch (Exception e){
                if (Log.E) {
                    e.printStackTrace();
                }
            }

            loader.pendingItems = items;
            boolean resume = false;
            // reloading is consumed here, so only one response triggers loadNext and later ones
            // wait in pendingItems.
            if (loader.reloading) {
                loader.reloading = false;
                resume = true;
            }
            if (resume) {
                loader.loadNext();
            }
        }
    }

}

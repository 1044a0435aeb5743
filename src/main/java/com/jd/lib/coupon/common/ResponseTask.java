/*
 * Handles a NextPageLoader response on the handler. Unless the loader is destroyed or the parse
 * returned null, it drops a second response for the same page number and stores the page as
 * pendingItems. It shows the page at once only if resumeRequested was set; otherwise the page
 * waits for the next loadNext.
 */
package com.jd.lib.coupon.common;

import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

final class ResponseTask implements Runnable {
    final NextPageLoader loader;
    final ArrayList items;
    final HttpResponse response;

    ResponseTask(NextPageLoader loader, ArrayList items, HttpResponse response) {
        this.loader = loader;
        this.items = items;
        this.response = response;
    }

    @Override
    public final void run() {


        if (!this.loader.destroyed&&items!=null) {
            /*
             * 同一页的响应只处理一次
             */
            try {
                // The page number comes from the moreParams set in requestNextPage under
                // pageParam; if reading it throws, the exception is logged and the page is still
                // accepted.
                Integer n = (Integer) response.getMoreParams().get(this.loader.pageParam);
                synchronized (this.loader.responseMap) {
                    if (this.loader.trueSentinel == this.loader.responseMap.get(n)) {
                        return;
                    } else {
                        this.loader.responseMap.put(n, this.loader.trueSentinel);
                    }
                }
            }catch (Exception e){
                if (Log.E) {
                    e.printStackTrace();
                }
            }

            this.loader.pendingItems = this.items;
            boolean resume = false;
            // resumeRequested is consumed here, so a prefetched page that arrives before the user
            // asks for more stays pending.
            if (this.loader.resumeRequested) {
                this.loader.resumeRequested = false;
                resume = true;
            }
            if (resume) {
                if (Log.D) {
                    Log.d("Temp", "show now -->> ");
                    System.err.println("showNextPage(itemList)");
                }
                this.loader.showItems(this.items);
            }
        }
    }


}

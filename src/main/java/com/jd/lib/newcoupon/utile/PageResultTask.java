/*
 * Runs on the activity handler with one page parsed in PageLoader.onEnd, accepts or rejects it,
 * and resumes loadNextPage when a caller is waiting.
 */
package com.jd.lib.newcoupon.utile;

import android.text.TextUtils;

import com.weltetia.corelib.utils.Log;

import java.util.List;

final class PageResultTask implements Runnable {


  final PageLoader loader;
  final List list;
  final String url;

  PageResultTask(PageLoader loader, List list, String url) {
    this.loader = loader;
    this.list = list;
    this.url = url;
  }

  @Override
  public final void run() {
    // Released first, even after destroy or on rejection, so a new request can be sent.
    loader.requesting.set(false);
    if (!loader.destroyed) {
      List loadedBrands = this.list;

      // A page counts as received when it has items or a non-empty jumpUrl; an empty list with a
      // jumpUrl is stored and, once appended, ends paging because 0 is below the page size.
      if ((loadedBrands != null && loadedBrands.size() != 0) || !TextUtils.isEmpty(this.url)) {
        try {
          Boolean completed;
          synchronized (loader.requestedPages) {
            completed = (Boolean) loader.requestedPages.get(loader.pageNum);

            if (loader.placeholder == completed) {
              return;
            }

            loader.requestedPages.put(loader.pageNum, loader.placeholder);
          }
        } catch (Exception e) {
          if (Log.E) {
            e.printStackTrace();
          }
        }

        loader.loadedItems = loadedBrands;
        if (loader.loading) {
          loader.loading = false;
          loader.loadNextPage();
        }
      } else {
        if (loader.listener != null) {
          loader.listener.onLoadError(1);
        }
      }
    }
  }
}

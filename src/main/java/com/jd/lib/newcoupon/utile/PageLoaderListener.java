/*
 * Callbacks through which PageLoader parses each page and reports next pages, errors and
 * accumulated items.
 */
package com.jd.lib.newcoupon.utile;

import com.jd.framework.json.JDJSONObject;

import java.util.List;

public interface PageLoaderListener<T> {

  List<T> parseList(JDJSONObject jsonObject);

  void onNextPage();

  void onLoadError(int errorCode);

  void onDataLoaded(List<T> items, boolean endReached);
}

/*
 * Contract for turning an HTTP response into a typed list and receiving that list together with a
 * cache flag.
 */
package com.jd.lib.coupon.common;

import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public interface ListParser<T> {
  ArrayList<T> parseList(HttpResponse httpResponse);

  void onListLoaded(List<T> list, boolean cacheUsed);
}

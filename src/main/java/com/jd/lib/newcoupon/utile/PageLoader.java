/*
 * Loads a server list page by page for one functionId and hands the growing list to a
 * PageLoaderListener, keeping one page fetched ahead. reload or loadMore call loadNextPage, which
 * either appends a page already waiting in loadedItems or asks requestPage to send one. onEnd
 * checks the response, lets the listener parse it and posts a PageResultTask to the activity's
 * handler, which stores the page and continues loadNextPage only while loading is set. The
 * requesting flag allows one request in flight, and onDestroy, registered with the activity, stops
 * the current request.
 */
package com.jd.lib.newcoupon.utile;

import android.os.Handler;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.frame.IDestroyListener;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页加载
 */
public final class PageLoader<T> implements IDestroyListener, HttpGroup.OnAllListener {

  /**
   * 统一的handler
   */
  private Handler handler;
  /**
   * http请求方法
   */
  private HttpGroup httpGroup;
  /**
   * 接口functionId
   */
  private String functionId;

  private BaseActivity activity;

  private List<T> items = new ArrayList<>();

  /**
   * A page received ahead of time and not yet appended to items; null when nothing is waiting.
   */
  List<T> loadedItems = null;

  /**
   * Set while a caller waits for a page, so PageResultTask delivers it at once instead of holding
   * it.
   */
  boolean loading = false;

  public boolean endReached = false;

  protected JSONObject requestParams;

  private HttpRequest request;

  // 是否首次请求
  private boolean firstRequest = true;

  // 是否开启动画
  private boolean enableEffect = true;

  int pageNum = 1;
  private int pageSize = 15;
  private int totalCount = -1;
  private int categoryId = -1;
  PageLoaderListener<T> listener;
  boolean destroyed;

  private boolean notifyUser = false;

  /**
   * Page numbers whose result was accepted; PageResultTask uses it to drop a second result for the
   * same page, and reload clears it.
   */
  final HashMap<Integer, Boolean> requestedPages = new HashMap<>();

  /**
   * Compared by identity, so only this instance marks a page as done.
   */
  final Boolean placeholder = new Boolean(true);

  /**
   * Released on every outcome of a request, so at most one request is sent at a time.
   */
  AtomicBoolean requesting = new AtomicBoolean(false);

  public PageLoader(BaseActivity activity, String functionId, PageLoaderListener<T> listener) {
    this.activity = activity;
    handler = this.activity.getHandler();
    this.activity.addDestroyListener(this);
    httpGroup = this.activity.getHttpGroupaAsynPool();
    this.functionId = functionId;
    this.listener = listener;
  }

  public final void reload() {
    // Paging starts over from the first page with no items.
    requestedPages.clear();
    items = new ArrayList<>();
    loadedItems = null;
    pageNum = 1;
    endReached = false;
    totalCount = -1;
    loading = true;
    loadNextPage();
  }

  public final void loadMore() {
    // Ignored while a request is in flight; a prefetched page that arrives afterwards waits in
    // loadedItems for the next call.
    if (!requesting.get()) {
      loadNextPage();
    }
  }

  public final synchronized void loadNextPage() {
    if (!endReached) {
      if (Log.D) {
        Log.d("PageLoader",
            "loadedList ==  " + (loadedItems == null ? "null" : loadedItems.size()) + " , " + items
                .size());
      }
      // Trace after reload: page 1 arrives and is appended here, pageNum becomes 2, and page 2 is
      // requested before onDataLoaded reports page 1.
      if (loadedItems != null) {
        items.addAll(loadedItems);
        if (isLastPage(loadedItems)) {
          endReached = true;
        } else {
          pageNum++;
          if (listener != null) {
            listener.onNextPage();
          }
          requestPage();
        }
        loadedItems = null;
        if (listener != null) {
          listener.onDataLoaded(items, endReached);
        }
      } else {
        loading = true;
        requestPage();
      }
    }
  }

  private synchronized void requestPage() {
    if (requesting.compareAndSet(false, true)) {
      JSONObject jsonObject = getRequestParams();
      try {
        // These keys are written into the shared requestParams object each time, so a
        // caller-supplied object is changed in place; categoryId -1 leaves the key out.
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageSize", pageSize);
        if (categoryId != -1) {
          jsonObject.put("categoryId", categoryId);
        }
      } catch (JSONException e) {
      }
      final HashMap<String, Object> keyValues = new HashMap<String, Object>();
      keyValues.put("pageNum", pageNum);
      HttpSetting setting = new HttpSetting();
      setting.setFunctionId(functionId);
      setting.setUseFastJsonParser(true);
      setting.setJsonParams(getRequestParams());
      setting.setListener(this);
      setting.setConnectTimeout(8 * 1000);
      CouponUtils.putCommonParams(activity, setting);
      setting.setMoreParams(keyValues);
      setting.setNotifyUser(notifyUser);
      setting.setHost(Configuration.getVirtualHost());
      // The effect is 1 only for the first request of this loader; reload does not reset
      // firstRequest.
      if (firstRequest && enableEffect) {
        setting.setEffect(1);
      } else {
        setting.setEffect(0);
      }
      firstRequest = false;
      request = httpGroup.add(setting);
    }
  }

  private JSONObject getRequestParams() {
    if (requestParams == null) {
      requestParams = new JSONObject();
    }
    return requestParams;
  }

  @Override
  public final void onStart() {
  }

  @Override
  public final void onEnd(HttpResponse httpResponse) {
    if (httpResponse == null) {
      if (listener != null) {
        listener.onLoadError(0);
      }
      requesting.set(false);
    } else {
      JDJSONObject jdJSONObject = httpResponse.getFastJsonObject();
      if (jdJSONObject == null) {
        if (listener != null) {
          listener.onLoadError(0);
        }
        requesting.set(false);
      } else {
        String stat = jdJSONObject.optString("code");
        boolean isSuccess = jdJSONObject.optBoolean("success");
        String busCode = jdJSONObject.optString("busiCode");
        // Success needs code "0", success true and busiCode "0"; failures report error 0, a
        // missing result reports 1, and requesting is released in each case.
        if ("0".equals(stat) && isSuccess && "0".equals(busCode)) {
          JDJSONObject result = jdJSONObject.optJSONObject("result");
          if (result == null) {
            if (listener != null) {
              listener.onLoadError(1);
            }
            requesting.set(false);
          } else {
            int hasNext =  result.optInt("hasNext");
            // hasNext is stored as totalCount, and 0 makes isLastPage true.
            totalCount = hasNext;
            if (Log.D) {
              Log.d("PageLoader", "onEnd() -->> totalCount = " + totalCount);
            }

            List<T> loadedList = null;
            if (listener != null) {
              loadedList = listener.parseList(result);
            }

            String jumpUrl = result.optString("jumpUrl");

            // Parsing happens here, before the hand-off; requesting stays set until the posted
            // task runs.
            handler.post(new PageResultTask(this, loadedList, jumpUrl));
          }
        } else {
          if (listener != null) {
            listener.onLoadError(0);
          }
          requesting.set(false);
        }
      }
    }
  }

  @Override
  public final void onProgress(int progress, int max) {

  }

  @Override
  public final void onError(HttpError error) {
    requesting.set(false);
    // No error is reported once the server has said there is no next page (totalCount 0).
    if (items != null && totalCount != 0) {
      if (listener != null) {
        listener.onLoadError(0);
      }
    }
  }

  private synchronized boolean isLastPage(List<?> list) {
    // With pageSize 15, a page of 10 items ends paging, and so does hasNext 0 even for 15 items.
    return list.size() < pageSize || totalCount == 0;
  }

  @Override
  public final void onDestroy() {
    // A PageResultTask still queued checks this flag and drops its result.
    destroyed = true;
    if (request != null) {
      request.stop();
    }
  }


  public final void setRequestParams(JSONObject jsonObject) {
    requestParams = jsonObject;
  }

  public final int getPageNum() {
    return pageNum;
  }

  public final void setCategoryId(int categoryId) {
    this.categoryId = categoryId;
  }

}

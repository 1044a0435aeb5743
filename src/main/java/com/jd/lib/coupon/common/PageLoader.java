/*
 * Generic page loader that reports results through a ListParser instead of binding a view.
 * requestPage puts pageNum and pageSize into the shared params and sends one request at a time,
 * guarded by the atomic loading flag. onEnd parses the list and posts a PageResponseTask, which
 * stores it as pendingItems and calls loadNext only when reloading is set. loadNext appends a
 * pending page, reports the whole list to onListLoaded, and requests the next page at once unless
 * this one was the last. reset starts again from page 1.
 */
package com.jd.lib.coupon.common;

import android.os.Handler;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.frame.IDestroyListener;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动加载下一页
 */
public final class PageLoader<T> implements IDestroyListener, HttpGroup.OnAllListener {
    private Handler			handler				= null;
    private IMyActivity		activity			= null;
    private HttpGroup		httpGroup			= null;
    private HttpRequest		request;

    private ArrayList<T>	items				= new ArrayList<T>();
    ArrayList<T>	pendingItems		= null;
    // 数据返回后是否立即显示
    boolean					reloading			= false;

    // 是否已加载完最后一页
    public boolean			finished			= false;

    private boolean			firstLoad			= true;
    private boolean			allowEffect			= true;
    private int				pageNum				= 1;
    private int				pageSize			= 10;
    private boolean			notifyUser			= true;
    private String			functionId;
    private ListParser<T>	listener			= null;
    protected JSONObject	params;
    /**
     * -1 means the total has not been read yet; it is set from the first response.
     */
    private long			totalCount			= -1;
    /**
     * Stays 0 unless setSinglePage sets it to 1, and isLastPage ends loading when pageNum reaches
     * it.
     */
    private int				lastPageNum;
    /**
     * Holds the page numbers already handled, keyed by the pageNum echoed in moreParams; reset
     * clears it so that page 1 is accepted again.
     */
    final HashMap<Integer, Boolean>	responseMap		= new HashMap<Integer, Boolean>();
    final Boolean			trueSentinel		= new Boolean(true);

    // 记住当前页码是否还在访问中
    AtomicBoolean			loading				= new AtomicBoolean(false);

    /**
     * 构建PageLoader .
     *
     * @param activity
     *                     the activity
     * @param functionId
     *                     the function id
     * @param listener
     *                     the list parser
     */
    public PageLoader(BaseActivity activity, String functionId, ListParser<T> listener) {
        super();
        this.activity = activity;
        this.handler = activity.getHandler();
        activity.addDestroyListener(this);
        this.httpGroup = this.activity.getHttpGroupaAsynPool();
        this.functionId = functionId;
        this.listener = listener;
    }

    /**
     * 刷新当前列表前,调这里
     */
    public final void reset() {
        // items is replaced by a new list rather than cleared, so a list obtained earlier from
        // getItems keeps its old contents. reloading makes the first response show at once.
        this.responseMap.clear();
        this.pageNum = 1;
        this.items = new ArrayList<T>();
        this.pendingItems = null;
        this.finished = false;
        this.reloading = true;
        this.loadNext();
    }

    /**
     * 无限列表静默刷新
     */
    public final void refresh() {
        // If a request is already in flight, its response will call loadNext on arrival; otherwise
        // loadNext either shows a waiting page or requests one.
        this.reloading = true;
        if (!this.loading.get()) {
            this.loadNext();
        }
    }

    /**
     * 加载下一页
     */
    public final synchronized void loadNext() {
        if (!finished) {
            if (Log.D){
            Log.d("PageLoader","loadedList ==  " + (pendingItems != null ? pendingItems.size() : "null") + " , "+items.size());
            }
            // A prefetched page is appended, and unless it was the last, the following page is
            // requested before the listener receives the full list and the finished flag.
            if (pendingItems != null){
                items.addAll(pendingItems);
                if (isLastPage(pendingItems)) {
                    finished = true;
                } else {
                    pageNum++;
                    requestPage();
                }
                pendingItems = null;
                if (listener != null){
                    listener.onListLoaded(items,finished);
                }
            }
            // 没有预加载过的情况下先加载
            else {
                // Nothing is waiting, so PageResponseTask will call loadNext again when this
                // response arrives.
                reloading = true;
                requestPage();
            }
        }
    }
    /**
     * 请求一页数据
     */
    private synchronized void requestPage() {
        // compareAndSet allows only one outstanding request; onError or PageResponseTask clears
        // the flag.
        if (loading.compareAndSet(false, true)) {
            final JSONObject obj = getJsonParams();
            try {
                obj.put("pageNum", pageNum);
                obj.put("pageSize", pageSize);
            } catch (JSONException e) {
            }
            HashMap<String, Object> moreParams = new HashMap<String, Object>();
            // pageNum is echoed back through moreParams so that PageResponseTask can drop a second
            // response for the same page.
            moreParams.put("pageNum", pageNum);
            HttpSetting setting = new HttpSetting();
            setting.setFunctionId(this.functionId);
            setting.setUseFastJsonParser(true);
            setting.setJsonParams(getJsonParams());
            setting.setListener(this);
            setting.setMoreParams(moreParams);
            setting.setNotifyUser(notifyUser);
            setting.setHost(Configuration.getVirtualHost());

            if (firstLoad && allowEffect) {
                setting.setEffect(1);
            } else {
                setting.setEffect(0);
            }
            firstLoad = false;
            request = httpGroup.add(setting);
        }
    }

    /**
     * 请求参数
     */
    public final JSONObject getJsonParams() {
        return params == null ? params = new JSONObject() : params;
    }

    public final void onStart() {
    }

    public final void onEnd(HttpResponse response) {
        if (totalCount < 0) {
            totalCount = response.getFastJsonObject().optLong("totalCount");
        }
        if (Log.D) {
            Log.d("PageLoader", "onEnd() -->> totalCount = " + totalCount);
        }
        // Without a ListParser the result is null, and PageResponseTask then only clears loading.
        final ArrayList<T> resultList = (this.listener != null) ? this.listener.parseList(response) : null;
        handler.post(new PageResponseTask(this, resultList, response));
    }


    public final void onProgress(int value, int max) {
    }

    public final void onError(HttpError error) {
        // Clearing loading lets a later loadNext or refresh retry; reloading keeps its value, so
        // if it is still set the next response is shown on arrival.
        this.loading.set(false);
        if (this.items != null) {
            if (totalCount == this.items.size()) {
                return;
            }
        }
    }

    /**
     * 是否已达最后一页
     */
    private synchronized boolean isLastPage(ArrayList<?> list) {
        // A page shorter than pageSize ends loading (with pageSize 10, a page of 7 is the last and
        // a page of 10 is not), and so does reaching lastPageNum.
        return list.size() < pageSize || lastPageNum == pageNum;
    }

    public final void onDestroy() {
        // Once destroyed is set, PageResponseTask ignores late responses.
        destroyed = true;
        if (request != null) {
            request.stop();
        }
    }

    boolean destroyed;

    /**
     * 获取所有已展示的列表
     */
    public final ArrayList<T> getItems() {
        return items;
    }

    /**
     * 当前已加载的页数
     */
    public final int getPageNum() {
        return pageNum;
    }

    /**
     * 是否正在加载
     */
    public final boolean isLoading() {
        return loading.get();
    }

    /**
     * 只加载一页
     */
    public final void setSinglePage() {
        this.lastPageNum = 1;
    }
}

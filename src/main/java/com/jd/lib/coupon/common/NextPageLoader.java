/*
 * Pages through a server function one page at a time and feeds the results into a ListView,
 * GridView, Gallery or other AdapterView through an adapter built by a subclass. requestNextPage
 * sends a request carrying the page and size params. onEnd parses the response and posts a
 * ResponseTask to the activity handler; that task stores the page as pendingItems and shows it at
 * once only if resumeRequested is set. Otherwise the page waits until loadNext is called by the
 * scroll listener, a Gallery selection or ShowCheckTask. showItems appends the page, decides
 * whether it was the last, and if not prefetches the next one, so one page is normally held in
 * reserve. The loading and requesting flags keep a single request in flight, and responseMap keeps
 * each page number from being shown twice.
 */
package com.jd.lib.coupon.common;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.coupon.util.CouponUtils;
import com.weltetia.common.frame.IDestroyListener;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.JdOnTouchListener;
import com.weltetia.common.utils.MySimpleAdapter;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动加载下一页,拿网络DataSet, 加载更多回调需要自己添加Footer,高度暴露,定制性强,适配ListView,适配GridView
 * 如果有需要对网络请求增加参数设置,可复写customizeSetting方法
 */
public abstract class NextPageLoader implements IDestroyListener, HttpGroup.OnAllListener {
    /**
     * The code branches on the concrete type of this view (ListView, GridView, Gallery) when
     * wiring the adapter and listeners; onDestroy sets it to null.
     */
    protected AdapterView listView;
    /**
     * Starts at 1 and is incremented in showItems just before the prefetch, so once a page is
     * shown it already names the page being fetched.
     */
    protected Integer page;
    protected HttpGroup httpGroup;
    /**
     * The caller's loading footer. It is removed after the last page or after an error, and
     * re-added through footerPending when the adapter is next created.
     */
    View footerView;
    //Handler
    private Handler handler;
    private IMyActivity activity;
    MySimpleAdapter adapter;
    /**
     * Receives data from CouponUtils.appendIds for each shown page, but only while preloadEnabled
     * is set.
     */
    protected PageState state = new PageState();
    //是否已加载完最后一页
    private boolean isNeedStopLoading;
    protected String functionId;
    protected JSONObject params;
    protected String emptyText;
    /**
     * Keys under which fillPageParams writes the page number and size; pageParam is also the
     * moreParams key that ResponseTask reads back to detect duplicates.
     */
    protected String pageParam = "page";
    protected String sizeParam = "pagesize";
    protected ArrayList<Object> items = new ArrayList<>();
    /**
     * Holds a page that has arrived but is not shown yet; loadNext shows it instead of sending a
     * request, and showItems clears it.
     */
    ArrayList<?> pendingItems = null;
    HttpRequest request;
    //记住当前页码是否还在访问中
    private boolean loading = false;
    /*ListView 是否需要更新*/
    boolean pendingNotify;
    protected boolean hasMore = true;
    boolean destroyed;
    //数据返回后是否立即显示
    boolean resumeRequested = false;

    //首次请求显示加载效果
    private boolean firstLoad = true;

    private long cacheTime;

    private boolean allowEffect = true;
    /*用户是否在触屏中*/
    boolean touching = false;
    /*用户是否在飞滚*/
    boolean scrolling = false;
    /**
     * shouldStopLoading treats a page shorter than pageSize / pageStep as the last one, using
     * integer division: 10 / 1 = 10 by default, and 10 / 3 = 3. If lastPage is set, loading ends
     * when page equals it.
     */
    protected Integer pageSize = 10;
    protected Integer lastPage;
    protected Integer pageStep = 1;
    private String host;
    /**
     * When set, ListTouchListener forwards every touch event here before its own handling.
     */
    JdOnTouchListener touchListener;

    public final boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public final void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    private boolean preloadEnabled = false;

    //每一个请求单独标识,true表示响应过
    HashMap<Integer, Boolean> responseMap = new HashMap<Integer, Boolean>();
    //检查是否响应过
    final Boolean trueSentinel = new Boolean(true);
    /**
     * Keeps requestNextPage from sending a second request while one is outstanding; onEnd and
     * onError clear it.
     */
    private boolean requesting = false;
    protected boolean notifyUser = true;
    /*出错后footer已移除，下次设置adapter时重新添加*/
    boolean footerPending = false;

    /**
     * 构建函数，只设置基础参数
     */
    public NextPageLoader(IMyActivity activity, AdapterView listView, View footerView, String functionId) {
        this.activity = activity;
        this.handler = activity.getHandler();
        // Registers with the activity so that onDestroy can release references and stop the
        // request.
        activity.addDestroyListener(this);
        this.httpGroup = this.activity.getHttpGroupaAsynPool();
        this.page = Integer.valueOf(1);
        this.listView = listView;
        this.footerView = footerView;
        this.functionId = functionId;
        // loadNext sends a request only while this is true. Every constructor sets it, and nothing
        // else assigns it.
        this.preloading = true;
    }

    /**
     * 构建函数，只设置基础参数
     */
    public NextPageLoader(IMyActivity activity, AdapterView listView, View footerView, String functionId, JSONObject jsonParams, String emptyText) {
        this(activity, listView, footerView, functionId, jsonParams);
        this.emptyText = emptyText;
        this.preloading = true;
    }

    /**
     * 构建函数，设置基础参数
     */
    public NextPageLoader(IMyActivity activity, AdapterView listView, View footerView, String functionId, JSONObject jsonParams) {
        this(activity, listView, footerView, functionId);
        this.params = jsonParams;
        this.preloading = true;
    }

    public final void disableNotify() {
        this.notifyUser = false;
    }

    /**
     * Clearing responseMap lets pages that were already seen be accepted again, and
     * resumeRequested makes the next response show at once. page, items and isNeedStopLoading are
     * left unchanged.
     */
    public final void reload() {
        this.footerPending = false;
        this.responseMap.clear();
        this.resumeRequested = true;
        loadNext();
    }

    /**
     * 是否已经加载完最后一页
     */
    public final boolean isFinished() {
        return this.isNeedStopLoading;
    }

    /**
     * 原子同步，未在加载中时标记为加载中并返回true
     */
    private synchronized boolean markLoading() {
        if (!loading) {
            this.loading = true;
            return this.loading;
        }
        return false;
    }

    private synchronized void clearLoading() {
        this.loading = false;
    }

    /**
     * 判断是否停止加载
     */
    protected boolean shouldStopLoading(ArrayList<?> itemList, boolean isEmpty) {
        // Loading stops when the parse gave null, when the page was short (with pageSize 10 and
        // pageStep 1, a page of 7 items is the last), when hasMore was cleared, or when page has
        // reached lastPage. This default ignores isEmpty.
        return itemList == null || itemList.size() < (pageSize / pageStep) || !hasMore || (lastPage != null && lastPage.equals(page));
    }

    /**
     * 显示一页数据
     */
    void showItems(ArrayList<?> itemList) {
        //--把nextItemList置空,避免再次用到
        this.pendingItems = null;
        // Callers pass a non-null list: ResponseTask skips null results, and loadNext only calls
        // this when a page is pending.
        this.items.addAll(itemList);
        if (Log.D) {

            System.out.println("showItemList size = " + this.items.size());
        }
        if (itemList != null && this.preloadEnabled) {
            CouponUtils.appendIds(this.state, itemList);
        }

        // When a ListView has nothing shown yet, a centered text header tagged nodataview is
        // looked up and created only if it is absent, so a repeated empty page does not add it
        // twice. Otherwise an existing header is removed, but only if its text matches the current
        // empty text.
        if (showEmpty && items.size() <= 0 && listView instanceof ListView) {
            emptyView = (TextView) listView.findViewWithTag(new String("nodataview"));
            if (emptyView == null) {
                emptyView = new TextView(activity.getThisActivity());
                emptyView.setGravity(Gravity.CENTER);
                if (emptyText != null) {
                    emptyView.setText(emptyText);
                } else {
                    emptyView.setText("暂无数据");
                }
                emptyView.setTextSize(17);
                emptyView.setPadding(0, 20, 0, 20);
                emptyView.setTag(new String("nodataview"));
                try {
                    ((ListView) listView).addHeaderView(emptyView, "暂无数据", false);
                } catch (Exception e) {
                    if (Log.E) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String txt = "暂无数据";
            if (emptyText != null) {
                txt = emptyText;
            }

            TextView noDataView = (TextView) listView.findViewWithTag(new String("nodataview"));
            if (noDataView != null && noDataView.getText().equals(txt)) {
                ((ListView) listView).removeHeaderView(noDataView);
            }
        }

        //--判断是否应该停止加载

        if (shouldStopLoading(itemList, items == null || items.size() <= 0)) {
            // This is the last page. A plain ScrollForwarder replaces the auto-load listener, so
            // scrolling no longer calls loadNext, while user callbacks and maxVisibleIndex
            // tracking continue. On the first page the adapter block below installs
            // PreloadScrollListener after this.
            this.isNeedStopLoading = true;
            if (this.listView instanceof ListView) {
                ((ListView) listView).setOnScrollListener(new ScrollForwarder());
            }

        }
        else {

            if (Log.D) {
                System.err.println("showNextPage() isPreloading " + preloading);
            }
            // This is not the last page, so the next page is prefetched at once. Its response
            // lands in pendingItems and waits unless resumeRequested is set.
            this.page++;
            requestNextPage();

        }

        // On the first page the adapter is created and the touch and scroll listeners are
        // installed; later pages only notify the existing adapter.
        if (this.adapter == null) {
            this.adapter = createAdapter(activity, items);
            PreloadScrollListener scrollHeler = new PreloadScrollListener(this);
            this.listView.setOnTouchListener(new ListTouchListener(this, scrollHeler));
            if (Log.D) {
                if (adapter != null)
                    Log.d("NextPageLoader", "setAdapter adpter size = " + adapter.getCount());
            }
            if (listView instanceof ListView) {
                if (adapter != null) {
                    // A ListView gets the header-aware wrapper, and a footer removed after an
                    // earlier error is attached again here.
                    listView.setAdapter(adapter.getHeaderViewListAdapter());
                    if (footerPending && footerView != null) {
                        adapter.addFooterView((ListView) listView, footerView);
                        footerPending = false;
                    }
                } else {
                    listView.setAdapter(adapter);
                }
                ((ListView) listView).setOnScrollListener(scrollHeler);
            } else if (listView instanceof GridView) {
                listView.setAdapter(adapter);
                ((GridView) listView).setOnScrollListener(scrollHeler);
            } else if (listView instanceof Gallery) {
                listView.setAdapter(adapter);
                ((Gallery) listView).setOnItemSelectedListener(new LastItemSelectListener());
                listView.setOnTouchListener(new NoopTouchListener(this));
            } else {
                listView.setAdapter(adapter);
            }

            // Clearing loading lets the next loadNext call start a request.
            clearLoading();
        } else {
            adapter.notifyDataSetChanged();
            clearLoading();
        }

        //延迟检查列表是否未填满，未填满则继续加载
        this.handler.postDelayed(new ShowCheckTask(this), 500);
        //移除ListView.footerView
        if (this.isNeedStopLoading && this.adapter != null && this.footerView != null && this.listView instanceof ListView) {
            // After the last page, the loading footer is taken off. The ShowCheckTask posted just
            // above checks again after 500 ms whether the list still does not fill the view, and
            // if so loads more.
            this.adapter.removeFooterView(this.footerView);
        }
    }

    //生成ListView样式,child需要复写
    protected abstract MySimpleAdapter createAdapter(IMyActivity activity, ArrayList<?> items);

    /**
     * A null result makes ResponseTask ignore the response.
     */
    protected abstract ArrayList<?> parseItems(HttpResponse response);

    /**
     * Writes page and pageSize as strings into the shared params object, overwriting the values of
     * the previous page.
     */
    protected void fillPageParams() {
        try {
            getJsonParams().put(pageParam, "" + page);
            getJsonParams().put(sizeParam, "" + pageSize);
        } catch (JSONException e) {
            if (Log.V) {
                Log.v("NextPageLoader", "JSONException -->> ", e);
            }
        }
    }

    /**
     * 子类可在此定制请求设置
     */
    protected void customizeSetting(HttpSetting setting) {

    }

    /**
     * The page number also goes into moreParams; ResponseTask reads it back from the response to
     * drop a repeated page.
     */
    private synchronized void requestNextPage() {
        if (!this.requesting) {
            this.requesting = true;
            fillPageParams();
            HashMap<String, Object> obj = new HashMap<String, Object>();
            obj.put(pageParam, page);
            HttpSetting setting = new HttpSetting();
            setting.setFunctionId(this.functionId);
            setting.setUseFastJsonParser(true);
            setting.setJsonParams(getJsonParams());
            setting.setListener(this);
            setting.setMoreParams(obj);
            setting.setNotifyUser(notifyUser);
            customizeSetting(setting);
            if (!TextUtils.isEmpty(host)) {
                setting.setHost(host);
            }
            // Only the first request shows the loading effect, and not at all after
            // disableAnimation.
            if (this.firstLoad && this.allowEffect) {
                setting.setEffect(1);
            } else {
                setting.setEffect(0);
            }

            if (cacheTime > 0) {
                setting.setLocalFileCache(true);
                setting.setLocalFileCacheTime(cacheTime);
            }

            this.firstLoad = false;
            this.request = this.httpGroup.add(setting);
        }
    }

    public final void disableAnimation() {
        this.allowEffect = false;
    }

    /**
     * 加载下一页
     */
    final synchronized void loadNext() {
        // Once the last page has been shown this returns without doing anything.
        if (isNeedStopLoading) {
            if (Log.D) {
                Log.v("NextPageLoader", "loadedLast Page " + isNeedStopLoading);
            }
            return;
        }


        //--没有预加载的数据则请求，有则直接显示
        if (this.pendingItems == null) {
            if (Log.D) {
                Log.v("NextPageLoader", "nextItemList == null isPreloading " + preloading);
            }
            // No page is waiting, so the next response is asked to display on arrival. If a
            // prefetch is already in flight, requestNextPage does nothing and that response is the
            // one shown.
            this.resumeRequested = true;
            if (this.markLoading()) {
                if (Log.V) {
                    Log.v("NextPageLoader", "isPreloading = " + preloading);
                }
                if (this.preloading) {
                    this.requestNextPage();

                }
            }

        }

        else {
            if (Log.D) {
                Log.d("Temp", "show do -->> ");
                System.err.println("showNextPage(nextItemList)");
            }
            // Shows the prefetched page directly; showItems in turn prefetches the following one.
            this.showItems(pendingItems);
        }
    }

    /**
     * 刷新列表显示，用户触摸中则等到触摸结束再刷新
     */
    public final void refresh() {
        // While the finger is down, the notify is deferred through pendingNotify. With no items,
        // the footer is removed before notifying.
        if (!this.touching) {
            if (this.adapter != null) {
                try {
                    if (items != null && items.size() <= 0) {
                        adapter.removeFooterView(footerView);
                    }
                } catch (Throwable e) {
                    if (Log.E) {
                        e.printStackTrace();
                    }
                }
                this.adapter.notifyDataSetChanged();
            }
        } else {
            this.pendingNotify = true;
        }
    }

    public final JSONObject getJsonParams() {
        // Creates the params object lazily; the same instance is reused for every request, so the
        // page keys persist between calls.
        return params == null ? params = new JSONObject() : params;
    }

    public void onStart() {
    }

    private boolean preloading;

    /**
     * totalCount is read only from the first response. The parsed list reaches showItems through
     * ResponseTask on the handler.
     */
    public void onEnd(HttpResponse response) {
        this.requesting = false;
        if (totalCount == null) {
            totalCount = response.getFastJsonObject().getLong("totalCount");
            if (Log.D) {
                Log.d("NextPageLoader", "onEnd() -->> totalCount = " + totalCount);
            }
        }
        final ArrayList<?> nextItemList = parseItems(response);
        this.handler.post(new ResponseTask(this, nextItemList, response));
    }


    public void onProgress(int value, int max) {
    }

    /**
     * Frees both guards so that a later loadNext can retry. Unless totalCount equals the shown
     * count, RemoveFooterTask is posted to drop the footer and mark it for re-adding.
     */
    public void onError(HttpError error) {
        this.requesting = false;
        clearLoading();
        if (this.items != null && (totalCount == null || totalCount.longValue() != this.items.size()) && null != activity) {
            activity.post(new RemoveFooterTask(this));
        }
    }

    /**
     * @return the items
     */
    public final ArrayList<?> getItems() {
        return items;
    }

    /**
     * Posted tasks and listeners may still run after this, and they check destroyed before
     * touching the dropped references.
     */
    public void onDestroy() {
        this.destroyed = true;
        this.activity = null;
        this.listView = null;
        this.adapter = null;
        this.footerView = null;
        this.items = null;
        this.pendingItems = null;
        this.httpGroup = null;
        this.params = null;
        if (request != null) {
            request.stop();
        }
    }

    //是否显示列表数据为空时的反馈
    private boolean showEmpty = true;

    public final void disableEmptyView() {
        this.showEmpty = false;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    /**
     * Filled by CouponUtils.appendIds from each shown page when preloading is enabled.
     */
    public static final class PageState {
        public String text = "";
        public int count = 0;
    }

    /**
     * Forwards scroll callbacks to userScrollListener, and each time scrolling stops it records in
     * maxVisibleIndex how far down the user has seen.
     */
    private class ScrollForwarder implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
            if (scrollState == SCROLL_STATE_IDLE) {
                if (view != null && view instanceof ListView) {
                    ListView que = (ListView) view;
                    if (que.getAdapter() != null) {
                        //记录已浏览到的最大位置
                        int end = Math.min(que.getLastVisiblePosition() - que.getHeaderViewsCount(), que.getAdapter().getCount() - que.getHeaderViewsCount() - que.getFooterViewsCount() - 1) + 1;
                        // end counts the content rows seen: the last visible position minus the
                        // headers, capped at the last content row, plus one. With 1 header, 20
                        // rows, 1 footer and last visible position 12, it is min(11, 19) + 1 = 12.
                        if (end > maxVisibleIndex) {
                            maxVisibleIndex = end;
                        }
                    }
                }
            }
        }
    }

    /**
     * Selecting the last loaded Gallery item loads the next page, unless the loader is destroyed
     * or finished.
     */
    final class LastItemSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if ((items != null && items.size() - 1 == position) && !destroyed) {
                if (!isFinished()) {
                    loadNext();
                }
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private TextView emptyView;

    private Long totalCount = null;

    private AbsListView.OnScrollListener userScrollListener = null;

    /**
     * Keeps the latest scroll window so that checkEnd can tell whether the last row is on screen,
     * and maps the fling and idle states to hooks before the base forwarding.
     */
    abstract class AutoLoadScrollListener extends ScrollForwarder {

        //第一个可见条目的位置
        private int firstVisibleItem;
        //当前屏幕可见条目的数量
        private int visibleItemCount;
        //条目总数
        private int totalItemCount;

        public AutoLoadScrollListener() {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount;
            this.totalItemCount = totalItemCount;
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_FLING:
                    onFling();
                    break;
                case SCROLL_STATE_IDLE:
                    onIdle();
                    break;
                default:
                    break;
            }
            // The base call still forwards the state to userScrollListener and updates
            // maxVisibleIndex.
            super.onScrollStateChanged(view, scrollState);
        }

        public abstract void onReachEnd();

        public abstract void onFling();

        public abstract void onIdle();

        /**
         * True only when the last row, footers included, is visible; for example 15 + 5 == 20
         * calls onReachEnd.
         */
        public final void checkEnd() {
            //已滚动到底部
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                onReachEnd();
            }
        }
    }

    /**
     * Only grows; it is raised each time scrolling stops further down than before.
     */
    public int maxVisibleIndex = 0;

}

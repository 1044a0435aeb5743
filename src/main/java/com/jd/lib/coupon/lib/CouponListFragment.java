/*
 * Shows one coupon category as a pull-to-refresh list and keeps its header rows in step with
 * server data. Category 0 gets a vertical header container and a CouponListLoader2. Its header
 * items, a list of KeyedValue pairs, are diffed by updateItems against the previous list, and this
 * fragment, acting as the ListUpdateCallback, inserts, removes, moves or rebinds header views at
 * the same positions. Every other category uses a CouponListLoader with a page-switch listener.
 * The welfare coupon item is requested only for logged-in users and is merged in by
 * withWelfareItem. Lifecycle methods send exposure events, pause and resume banner scrolling, and
 * cancel countdowns and posted tasks.
 */
package com.jd.lib.coupon.lib;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.extras.PullToRefreshListViewEx;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.util.CountdownController;
import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.lib.business.BusinessModuleHolder;
import com.jd.lib.coupon.lib.exc.header.ExcHeader;
import com.jd.lib.coupon.lib.model.BusinessModule;
import com.jd.lib.coupon.lib.model.CouponAct;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.LoopSign;
import com.jd.lib.coupon.lib.model.SignInfo;
import com.jd.lib.coupon.lib.model.WelfareCoupon;
import com.jd.lib.coupon.lib.sign.LoopSignView;
import com.jd.lib.coupon.lib.sign.NewSignView;
import com.jd.lib.coupon.lib.sign.SignContract;
import com.jd.lib.coupon.lib.sign.SignPresenter;
import com.jd.lib.coupon.lib.sign.SignView;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListFragment extends LazyLoadFragment implements ListUpdateCallback {

    /**
     * Matches header items by their label. For content, only type 2 can ever compare equal, by its
     * first banner, so every other type found at the same label is always dispatched as a change
     * and rebound through onChanged.
     */
    public static final class ItemDiffCallback extends DiffUtil.Callback {

        ArrayList<KeyedValue> oldList = null;

        ArrayList<KeyedValue> newList = null;

        public ItemDiffCallback(ArrayList<KeyedValue> oldList, ArrayList<KeyedValue> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public final int getOldListSize() {
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public final int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public final boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
            // Two items are the same row when their labels are equal, whatever their index or
            // value. This lets the welfare item keep its slot when its data is replaced.
            return oldList != null && newList != null && oldList.get(oldItemPosition).label.equals(newList.get(newItemPosition).label);
        }

        @Override
        public final boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
            boolean result = false;
            if (oldList != null && newList != null) {
                KeyedValue oldPair = oldList.get(oldItemPosition);
                KeyedValue newPair = newList.get(newItemPosition);
                // 签到类型（1、5、7）始终视为内容有变化
                if (oldPair.index == 1 || oldPair.index == 5 || oldPair.index == 7) {
                    result = false;
                } else if (oldPair.index == 2) {
                    ArrayList<CouponAct> oldBanners = (ArrayList<CouponAct>) oldPair.value;
                    ArrayList<CouponAct> newBanners = (ArrayList<CouponAct>) newPair.value;
                    result = oldBanners != null && newBanners != null && !oldBanners.isEmpty() && !newBanners.isEmpty()
                            && oldBanners.get(0).areContentsTheSame(newBanners.get(0));
                }
            } else {
                // Only reached when a list is null; the list size is then 0, so DiffUtil has no
                // positions to compare.
                result = true;
            }
            return result;
        }

        @Override
        public final Object getChangePayload(final int oldItemPosition, final int newItemPosition) {
            // The payload is the whole new KeyedValue. onChanged casts it back and switches on its
            // index to pick the view controller to rebind.
            return newList.get(newItemPosition);
        }
    }

    CouponCenterActivity activity;
    CouponCenterHost parentFragment;
    /**
     * The list last dispatched to the header container. It is the old side of the next diff, and
     * updateWelfareCount searches it for the welfare item.
     */
    ArrayList<KeyedValue> oldItems = null;
    /**
     * The list being dispatched. onInserted reads from it, so it must be assigned before the diff
     * result is dispatched.
     */
    ArrayList<KeyedValue> newItems = null;
    String logTag = getClass().getSimpleName();
    LinearLayout headerContainer;
    boolean isLast;

    CouponCategory category;
    String from;
    PullToRefreshListViewEx listView;

    CouponListLoader commonAdapter;
    CouponListLoader2 selectAdapter;
    /**
     * Incremented just before each category-0 reload.
     */
    volatile int requestCount;
    private boolean isSignNew = true;
    Runnable autoRefreshTask = new ActivityRefreshTask(this);
    /**
     * Holds the pending welfare request weakly, so a later reload can stop it without this
     * fragment keeping it alive.
     */
    private WeakReference<HttpRequest> requestRef;
    WelfareCoupon welfareCoupon = null;
    /**
     * Set whenever the welfare data or its login state changes, and cleared each time
     * withWelfareItem rebuilds the item list.
     */
    boolean welfareDirty = false;
    CouponBannerView welfareHeader;
    Runnable delayedTask = new AutoRefreshRunnable(this);

    /**
     * Takes the fragment as an argument so callbacks can reach its fields. A failed removal is
     * only logged, and the header is still released and cleared afterwards.
     */
    static void removeWelfareHeader(CouponListFragment fragment, ListView list) {
        if (fragment.welfareHeader != null) {
            try {
                list.removeHeaderView(fragment.welfareHeader.getView());
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            fragment.welfareHeader.release();
            fragment.welfareHeader = null;
        }
    }

    /**
     * Removing the pending callback first leaves at most one run scheduled. Each call restarts the
     * 10-second (10000 ms) delay.
     */
    static void scheduleAutoRefresh(CouponListFragment fragment) {
        if (fragment.activity != null && fragment.activity.getHandler() != null) {
            fragment.activity.getHandler().removeCallbacks(fragment.autoRefreshTask);
            fragment.activity.getHandler().postDelayed(fragment.autoRefreshTask, 10000L);
        }
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markWelfareDirty(CouponListFragment fragment) {
        fragment.welfareDirty = true;
        return true;
    }

    /**
     * Returns a new list and never edits the given one, because the given one is usually oldItems
     * and the diff needs it unchanged. An existing "6" entry is replaced in place, so the diff
     * sees a change at the same label rather than a removal and insert. Example: [A("1"), B("6"),
     * C("2")] with a welfare coupon becomes [A, W, C]; with none it becomes [A, C].
     */
    final ArrayList<KeyedValue> withWelfareItem(final ArrayList<KeyedValue> items) {
        welfareDirty = false;
        ArrayList<KeyedValue> holder = new ArrayList<>();
        if (items != null) {
            holder.addAll(items);
        }
        if (welfareCoupon != null) {
            KeyedValue pair = new KeyedValue<>(6, welfareCoupon);
            boolean added = false;
            for (int i = 0; i < holder.size(); i++) {
                if ("6".equals(holder.get(i).label)) {
                    added = true;
                    holder.set(i, pair);
                    break;
                }
            }
            if (!added) {
                // With no welfare row present, the new one is appended at the end of the header.
                holder.add(pair);
            }
        } else if (!holder.isEmpty()) {
            for (int i=0; i < holder.size(); i++) {
                if ("6".equals(holder.get(i).label)) {
                    holder.remove(i);
                    break;
                }
            }
        }
        return holder;
    }

    /**
     * If the activity or parent fragment is of another type, the exception is only logged. The
     * field whose cast failed keeps its null, and the parent fragment is not assigned at all when
     * the activity cast fails.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (CouponCenterActivity) activity;
            parentFragment = (CouponCenterHost) getParentFragment();
        } catch (Throwable throwable) {
            if (Log.D) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Never consumes key events.
        return false;
    }

    @Override
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        setIsUseBasePV(false);

        // Missing arguments leave the defaults: not last, no category, and the new sign style.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLast = bundle.getBoolean("isLast", false);
            category = bundle.getParcelable("category");
            from = bundle.getString("from", "");
            isSignNew = bundle.getBoolean("isSignNew", true);
        }

        View rootView = LayoutInflater.from(thisActivity).inflate(R.layout.coupon_center_fragment, null);
        listView = (PullToRefreshListViewEx) rootView;

        // The last tab can only be refreshed from the top. Other tabs also allow pulling from the
        // end to move to the next page, except category 0.
        if (isLast) {
            listView.setMode(Mode.PULL_FROM_START);
            listView.setOnRefreshListener(new PullDownRefreshListener(this));
        } else {
            listView.setMode(category != null && category.categoryId == 0 ? Mode.PULL_FROM_START : Mode.BOTH);
            listView.setFooterPullLabel("下拉切换到下一页...");
            listView.setFooterReleaseLabel("松手切换到下一页...");
            listView.setFooterRefreshingLabel("松手切换到下一页...");
            listView.setOnRefreshListener(new PullRefreshListener(this));
        }

        ListView list = listView.getRefreshableView();
        list.setSelector(com.weltetia.common.R.color.transparent);
        list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        // The header container exists only for category 0. updateItems, onRemoved and onMoved do
        // nothing while it is null.
        if (category != null && category.categoryId == 0) {
            headerContainer = new LinearLayout(activity);
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(layoutParams);
            // Added as a non-selectable header, so tapping it does not trigger list item clicks.
            list.addHeaderView(headerContainer, null, false);
        }

        if (category != null) {
            try {
                loadCategory(list);
            } catch (Exception el) {
                if (Log.D) {
                    el.printStackTrace();
                }

                // A failed load still ends the refresh spinner, so the list does not stay in the
                // refreshing state.
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        }

        return rootView;
    }

    /**
     * Builds a fresh loader and request parameters on every call. It is called on creation, on
     * resume when batch info targets this category, and on pull-down refresh.
     */
    private void loadCategory(final ListView list) {
        if (category != null) {
            switch (category.categoryId) {
                case 0: {
                    // 领券中心，进入界面时动态添加header
                    list.setHeaderDividersEnabled(false);

                    JSONObject params = new JSONObject();
                    CouponUtils.putLocation(params);
                    if (!TextUtils.isEmpty(category.deliveryId)) {
                        try {
                            params.put("deliveryId", category.deliveryId);
                        } catch (JSONException e) {
                            if (Log.D) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Adds the activity's one-time batch parameters when they target this
                    // category, and consumes them.
                    attachBatchParams(params);

                    final CouponListLoader2 adapter =
                            new CouponListLoader2(activity, list, ImageUtil.inflate(activity, R.layout.loading, null),
                            isSignNew,"selectCouponList", params,
                            listView != null ? listView.getSubRootView() : null, new CouponListCallback(this));
                    adapter.setHost(Configuration.getVirtualHost());
                    adapter.setExposureTag(category.categoryName);
                    adapter.setChannelId(category.categoryId);
                    adapter.setPreloadEnabled(category.needShowIds);

                    CouponListAdapter skuAdapter = new CouponListAdapter(activity, from, adapter.getItems(),
                            category.categoryName, this);
                    skuAdapter.setFilter(category.biInfoOrder);
                    skuAdapter.setListener(new CacheWriteCallback(this, adapter));

                    // 福利券只有登陆后才会请求接口
                    if (LoginUserBase.hasLogin()) {
                        // Stops an earlier welfare request still in flight before a new one is
                        // issued on this reload.
                        if (requestRef != null) {
                            HttpRequest request = requestRef.get();
                            if (request != null) {
                                request.stop();
                            }
                        }
                        HttpRequest request = CouponApi.getWelfareCouponList(activity,
                                new JsonParseCallback(this, list));
                        if (request != null) {
                            requestRef = new WeakReference<>(request);
                        } else {
                            requestRef = null;
                        }

                    } else {
                        // For a logged-out user, the coupon is dropped and the flag set, so the
                        // next rebuild of the header items removes the welfare row.
                        welfareCoupon = null;
                        welfareDirty = true;
                    }

                    // The loader's listener, item adapter and reload are set up after the welfare
                    // request is issued. The two run independently, and the welfare result reaches
                    // the list through its own callback.
                    adapter.setListener(new RefreshStateCallback(this, adapter));

                    adapter.setAdapter(skuAdapter);

                    requestCount++;
                    adapter.reload();
                    break;
                }
                default: {
                    // 分类优惠券列表
                    CouponCategory row = category;
                    String tab = from;
                    // Without a host activity, nothing is loaded and the refresh spinner is not
                    // stopped here.
                    if (activity == null) {
                        break;
                    }

                    JSONObject params = new JSONObject();
                    CouponUtils.putLocation(params);

                    try {
                        params.put("categoryId", "" + row.categoryId);
                        params.put("deliveryId", "" + row.deliveryId);
                    } catch (JSONException e) {
                        if (Log.D) {
                            e.printStackTrace();
                        }
                    }
                    attachBatchParams(params);

                    final CouponListLoader adapter = new CouponListLoader(activity, list,
                            ImageUtil.inflate(activity, R.layout.loading, null),
                            "commonCouponList", params,
                            listView != null ? listView.getSubRootView() : null,
                            this);
                    adapter.setSubTitle(tab);
                    adapter.setMarketTitle(row.categoryName);
                    adapter.setFromPageId(row.categoryId);
                    adapter.setListType(row.style);
                    adapter.updateTitleBg(row.biInfoOrder);
                    adapter.setPreloadEnabled(row.needShowIds);

                    adapter.setAdapterCallback(new CouponCacheCallback(this, adapter));

                    adapter.setHost(Configuration.getVirtualHost());
                    adapter.setActCallback(new ListLoadCallback(this, list));
                    adapter.setLoadListener(new PageSwitchListener(this, adapter));
                    adapter.reload();
                    break;
                }
            }
        }
    }

    /**
     * 更新UI
     */
    final void updateItems(ArrayList<KeyedValue> data) {
        if (headerContainer == null) {
            return;
        }

        newItems = data;
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ItemDiffCallback(oldItems, newItems), false);
        result.dispatchUpdatesTo(this);

        // 数组设置为旧数据
        oldItems = newItems;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only when the activity holds batch info aimed at this category's id. The list is
        // scrolled to the top and reloaded so the request carries that batch.
        if (activity != null && category != null && listView != null && listView.getRefreshableView() != null &&
                activity.batchInfo != null && activity.currentIndex != -1 && category.categoryId == activity.currentIndex) {
            try {
                listView.getRefreshableView().setSelection(0);
            } catch (Exception t) {
                if (Log.D) {
                    t.printStackTrace();
                }
            }

            loadCategory(listView.getRefreshableView());
        }

        // The banner scrolls on its own only while the fragment is resumed; onPause switches it
        // off.
        if (welfareHeader != null) {
            welfareHeader.setAutoScroll(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (welfareHeader != null) {
            welfareHeader.setAutoScroll(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 删除ListView列表计时器任务
        if (category != null && listView != null) {
            // Only rows currently attached to the list are checked, because getChildCount counts
            // just those children.
            View view = listView.getRefreshableView();
            if (view != null && view instanceof android.widget.ListView) {
                ListView list = (android.widget.ListView) view;
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (row != null) {
                        Object tag = row.getTag(R.id.coupon_count_tag);
                        if (tag != null && tag instanceof CountdownController) {
                            CountdownController h = (CountdownController) tag;
                            h.cancelCountdown();
                        }
                    }
                }
            }
        }

        if (activity != null && activity.getHandler() != null) {
            // Both posted tasks are removed so neither runs after the fragment is destroyed.
            activity.getHandler().removeCallbacks(autoRefreshTask);
        }

        if (activity != null && activity.getHandler() != null && delayedTask != null) {
            activity.getHandler().removeCallbacks(delayedTask);
        }

        // 冻结所有一览通
        if (headerContainer != null) {
            // Passing the full child count covers every header child.
            unbindSignRange(0, headerContainer.getChildCount());
        }
    }

    /**
     * Expects a non-null category; its callers check this first. After one use the batch info is
     * cleared and the index reset to -1, so later requests go out without it.
     */
    private void attachBatchParams(JSONObject params) {
        if (activity != null && activity.batchInfo != null && activity.currentIndex != -1 && category.categoryId == activity.currentIndex) {
            try {
                if (activity.batchInfo.batchStr != null) {
                    params.put("batchStr", activity.batchInfo.batchStr);
                }
                if (activity.batchInfo.integrateId != null) {
                    params.put("topResource", activity.batchInfo.integrateId);
                }
            } catch (JSONException e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            activity.batchInfo = null;
            activity.currentIndex = -1;
        }
    }

    //////////////////////////////////////////////////////////////

    public final void refreshFromTop() {
        if (Log.D) {
            Log.d(logTag, "top refresh");
        }

        if (listView != null) {
            ListView list = listView.getRefreshableView();
            if (list != null && category != null) {
                loadCategory(list);
            } else {
                listView.onRefreshComplete();
            }

            // 页面埋点
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_Refresh",
                    "CouponCenterActivity", "领券_" + (category != null ? category.categoryName : ""), "", "Coupons_GetCenter");
            // bi埋点、
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), CouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter", "", "CouponCenter_Pv",
                    (category != null ? "" + category.categoryId : "") + "_" + (category != null ? category.biImpr : "") + "_" + (category != null ? category.style : ""), "", "", "");
        }
    }

    @Override
    public final void onUnload() {
        // Does nothing while a refresh is already running. Otherwise it scrolls to the top and
        // starts a refresh from code.
        if (listView != null && !listView.isRefreshing()) {
            if (listView.getRefreshableView() != null) {
                listView.getRefreshableView().setSelection(0);
            }

            // When the current mode is not PULL_FROM_START, the refresh UI is reset to the
            // configured mode before setRefreshing starts.
            if (listView.getCurrentMode() != Mode.PULL_FROM_START) {
                listView.updateUIForMode();
            }

            listView.setRefreshing();
        }
    }

    //////////////////////////////////////////////////////////////

    public final void markReceived(ArrayList<String> batchIds) {
        try {
            if (category.categoryId == 0) {
                if (selectAdapter != null && selectAdapter.markLoading() != null) {
                    markBatchesReceived(batchIds, selectAdapter.markLoading().getCoupons());
                    selectAdapter.markLoading().notifyDataSetChanged();
                }
            } else {
                if (commonAdapter != null) {
                    markBatchesReceived(batchIds, (ArrayList<CouponEntity>) commonAdapter.getItems());
                    commonAdapter.refresh();
                }
            }
        } catch (Throwable t) {
            if (Log.D) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Sets receiveFlag to 1 on each checked coupon, and on each of its bundled sub-coupons, whose
     * batch id is among the checked ids. A coupon with an empty batch id is skipped whole,
     * sub-coupons included. Example: ids ["a","b"] with a coupon "b" holding sub-coupon "a" flags
     * both.
     */
    private static void markBatchesReceived(ArrayList<String> batchIds, ArrayList<CouponEntity> coupons) {
        if (batchIds == null || batchIds.isEmpty() ||
                coupons == null || coupons.isEmpty()) {
            return;
        }

        // 限定300中优惠券的列表进行标记
        for (int i = 0; i < Math.min(coupons.size(), 300); i++) {
            CouponEntity entity = coupons.get(i);
            if (entity == null || TextUtils.isEmpty(entity.batchId)) {
                // batchId为空的话，就不用处理了
                continue;
            }

            // 最多15张券进行判断
            for (int j = 0; j < Math.min(batchIds.size(), 15); j++) {
                String batchId = batchIds.get(j);
                if (TextUtils.isEmpty(batchId)) {
                    continue;
                }

                if (entity.batchId.equals(batchId)) {
                    entity.receiveFlag = 1;
                }

                // 检查是否捆绑券
                if (entity.map != null) {
                    if (entity.map.list != null && entity.map.list.size() > 0) {
                        for (CouponEntity subEntity : entity.map.list) {
                            if (subEntity == null || TextUtils.isEmpty(subEntity.batchId)) {
                                continue;
                            }

                            if (subEntity.batchId.equals(batchId)) {
                                subEntity.receiveFlag = 1;
                            }
                        }
                    }
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////

    /**
     * ReportPage 发送Pv
     */
    private boolean isStarted = false;

    @Override
    public void onStop() {
        super.onStop();
        // Scroll-depth exposure is reported only if the fragment is visible to the user when it
        // stops.
        if (getUserVisibleHint()) {
            reportScrollExposure();
        }

        isStarted = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page view and the tab's xview are sent on start only when this fragment is the
        // visible one.
        if (getUserVisibleHint()) {
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(),
                    CouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter", "", "CouponCenter_Pv",
                    (category != null ? "" + category.categoryId : "") + "_" + (category != null ?
                            category.biImpr : "") + "_" + (category != null ? category.style : ""), "", "", "");

            // 显示xview
            if (activity != null && category != null) {
                activity.showXviewForTab("0", "" + category.categoryId);
            }
        }

        isStarted = true;
    }

    @Override
    public final void onVisible() {
        super.onVisible();

        // 页面未启动时不上报
        if (!isStarted) {
            return;
        }

        // Same page-view value as in onStart: categoryId, biImpr and style joined by underscores.
        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(),
                CouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter","",
                "CouponCenter_Pv", (category != null ? "" + category.categoryId : "") + "_" + (category != null ? category.biImpr : "")
                        + "_" + (category != null ? category.style : ""), "", "", "");

        // 显示xview
        if (activity != null && category != null) {
            activity.showXviewForTab("0", "" + category.categoryId);
        }
    }

    @Override
    public final void onHidden() {
        // Leaving the tab reports the same scroll exposure as stopping while visible.
        reportScrollExposure();
    }

    /**
     * Takes the renderer from whichever loader serves this category. With a renderer, scroll depth
     * is always sent; tag and index exposure are sent only when their id strings are non-empty.
     */
    private void reportScrollExposure() {
        CouponItemRenderer renderer = null;
        if (category != null && category.categoryId == 0) {
            if (selectAdapter != null && selectAdapter.markLoading() != null) {
                renderer = selectAdapter.markLoading().getHelper();
            }
        } else if (commonAdapter != null) {
            renderer = commonAdapter.markLoading();
        }
        if (renderer != null) {
            // 页面埋点
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "CouponCenterActivity",
                    "Coupons_GetCenter", "", "CouponCenter_ScrollDepthExpo", renderer.getPromoTrackingIds(), "", "", "");

            // 曝光数据埋点
            if (!TextUtils.isEmpty(renderer.getTagTrackingIds())) {
                JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(),
                        CouponCenterActivity.class.getSimpleName(), "Coupons_GetCenter", "",
                        "CouponCenter_SceneAccessExpo", renderer.getTagTrackingIds(), "", "", "");
            }
            if (!TextUtils.isEmpty(renderer.getIndexTrackingIds())) {
                JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "CouponCenterActivity",
                        "Coupons_GetCenter", "", "CouponCenter_BannerAccessExpo", renderer.getIndexTrackingIds(), "", "", "");
            }
        }
    }

    @Override
    public void onInserted(final int position, final int count) {
        // Ignores the range if newItems cannot cover it, for example when it is null or shorter
        // than position plus count.
        if (newItems == null || newItems.size() < position + count) {
            return;
        }

        // Each inserted item becomes a header view added at the same index. Index 3 adds no view.
        // An exception is only logged, and items after it in the range are not added.
        try {
            for (int i = position; i < position + count; i++) {
                KeyedValue pair = newItems.get(i);
                if (pair == null) {
                    continue;
                }
                if (pair.index == 1) {
                    addSignView((SignInfo) pair.value, i, false);
                } else if (pair.index == 2) {
                    ArrayList<CouponAct> banners = (ArrayList<CouponAct>) pair.value;
                    if (banners != null && banners.size() > 0) {
                        CouponBannerView2 headerBanner = new CouponBannerView2(activity, headerContainer);
                        headerBanner.getRootView().setId(R.id.select_banner);
                        // The controller is stored on its root view so onChanged can find it again
                        // to rebind.
                        headerBanner.getRootView().setTag(R.id.select_banner_object, headerBanner);
                        headerBanner.setPageTag(from);
                        headerBanner.setBanners(banners);
                        headerContainer.addView(headerBanner.getRootView(), i);
                    }
                } else if (pair.index == 3) {
                    // 无需处理
                } else if (pair.index == 4) {
                    BusinessModule info = (BusinessModule) pair.value;
                    if (info != null && headerContainer != null) {
                        BusinessModuleHolder holder = new BusinessModuleHolder(activity, headerContainer);
                        holder.bind(info);
                        headerContainer.addView(holder.getView(), i);
                    }
                } else if (pair.index == 5) {
                    addSignView((SignInfo) pair.value, i, true);
                } else if (pair.index == 6) {
                    WelfareCoupon holder = (WelfareCoupon) pair.value;
                    if (holder != null && headerContainer != null) {
                        ExcHeader header = new ExcHeader(activity, headerContainer, this);
                        header.bind(holder);
                        headerContainer.addView(header.getRootView(), i);
                    }
                } else if (pair.index == 7) {
                    LoopSign loopSign = (LoopSign) pair.value;
                    if (loopSign != null) {
                        // 这里实现自动轮播的签到一览通类型
                        LoopSignView view = new LoopSignView(activity, headerContainer);
                        view.setPresenter(new SignPresenter(activity, this, view));
                        view.setCloseCallback(this);
                        if (view.getView() != null) {
                            view.getView().setId(R.id.select_sign);
                            // Tagged under the same sign key as the other sign views, so
                            // unbindSignRange clears it too.
                            view.getView().setTag(R.id.select_sign_object, view);
                            // 显示签到一览通信息
                            view.showLoopSign(loopSign);
                            headerContainer.addView(view.getView(), i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sign views in the range are switched to their empty state before their views are removed.
     */
    @Override
    public void onRemoved(final int position, final int count) {
        if (headerContainer == null) {
            return;
        }
        // 冻结所有一览通
        unbindSignRange(position, count);

        headerContainer.removeViews(position, count);
    }

    @Override
    public void onMoved(final int fromPosition, final int toPosition) {
        // Never triggered by updateItems, because the diff runs without move detection.
        if (headerContainer == null || fromPosition == toPosition) {
            return;
        }
        View view = headerContainer.getChildAt(fromPosition);
        // Removes the view without a layout pass, then adds it back at the target index.
        headerContainer.removeViewsInLayout(fromPosition, 1);
        headerContainer.addView(view, toPosition);
    }

    /**
     * Rebinds each changed header through the controller stored in its view tag, using the new
     * KeyedValue from getChangePayload. A missing view or tag raises an exception that is only
     * logged.
     */
    @Override
    public void onChanged(final int position, final int count, final Object payload) {
        try {
            for (int i = position; i < position + count; i++) {
                View header = headerContainer.getChildAt(i);
                KeyedValue pair = (KeyedValue) payload;
                if (pair.index == 1) {
                    SignView row = (SignView) header.getTag(R.id.select_sign_object);
                    row.showSignInfo((SignInfo) pair.value);
                } else if (pair.index == 2) {
                    CouponBannerView2 row = (CouponBannerView2) header.getTag(R.id.select_banner_object);
                    List<CouponAct> banners = (List<CouponAct>) pair.value;
                    row.setBanners(banners);
                } else if (pair.index == 3) {
                    // 无需处理
                } else if (pair.index == 4) {
                    BusinessModuleHolder row = (BusinessModuleHolder) header.getTag(R.id.select_header_business_object);
                    BusinessModule info = (BusinessModule) pair.value;
                    row.bind(info);
                } else if (pair.index == 5) {
                    NewSignView row = (NewSignView) header.getTag(R.id.select_sign_object);
                    row.showSignInfo((SignInfo) pair.value);
                } else if (pair.index == 6) {
                    ExcHeader row = (ExcHeader) header.getTag(R.id.select_header_exc_object);
                    WelfareCoupon holder = (WelfareCoupon) pair.value;
                    row.bind(holder);
                } else if (pair.index == 7) {
                    LoopSignView row = (LoopSignView) header.getTag(R.id.select_sign_object);
                    row.showLoopSign((LoopSign) pair.value);
                }
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Covers children from position up to position plus count minus one. Any child tagged as a
     * sign view is set to its empty state.
     */
    private void unbindSignRange(final int position, final int count) {
        for (int i = position; i < position + count; i++) {
            View view = headerContainer.getChildAt(i);
            Object tag = view.getTag(R.id.select_sign_object);
            if (tag != null) {
                // 被签到订阅的签到一览通需要解绑
                SignContract.SignView signView = (SignContract.SignView) tag;
                signView.showEmpty();
            }
        }
    }

    /**
     * New style (type 5) builds a NewSignView, otherwise a SignView (type 1). A null sign adds
     * nothing.
     */
    private void addSignView(SignInfo sign, int position, boolean newStyle) {
        if (sign == null) {
            return;
        }
        SignContract.SignView signView;
        if (newStyle) {
            signView = new NewSignView(activity, headerContainer);
        } else {
            signView = new SignView(activity, headerContainer);
        }
        signView.setPresenter(new SignPresenter(activity, this, signView));
        // Without a view, the header gets no row. Later diffs can then find fewer children than
        // items.
        if (signView.getView() != null) {
            signView.getView().setId(R.id.select_sign);
            signView.getView().setTag(R.id.select_sign_object, signView);
            signView.showSignInfo(sign);

            headerContainer.addView(signView.getView(), position);
        }
    }

    /**
     * 更新福利券数量
     *
     * @param count       福利券张数，-1表示不更新数量
     * @param hintBeGift  礼包是否已领取
     */
    public final void updateWelfareCount(int count, boolean hintBeGift) {
        if (oldItems == null || headerContainer == null) {
            return;
        }

        for (int i=0; i < oldItems.size(); i++) {
            KeyedValue pair = oldItems.get(i);
            if (pair.index == 6) {
                final WelfareCoupon welfare = (WelfareCoupon) pair.value;

                // 没有可展示的福利券时移除福利券
                if (count == 0 && hintBeGift ||
                        count == -1 && welfare.totalCount == 0 && hintBeGift ||
                        count == 0 && TextUtils.isEmpty(welfare.giftPackageId)) {
                    welfareDirty = true;
                    welfareCoupon = null;
                    updateItems(withWelfareItem(oldItems));
                    return;
                }

                // Works on a clone, so the entry still held in oldItems keeps its old values for
                // the next diff.
                welfareCoupon = welfare.clone();

                // 福利券数量更新
                if (count != -1 && welfareCoupon.totalCount != count) {
                    welfareCoupon.totalCount = count;
                    welfareDirty = true;
                }

                // 领完了礼包，本地立即清除礼包相关字段
                if (hintBeGift) {
                    welfareCoupon.giftPackageId = "";
                    welfareDirty = true;
                }

                // The flag may already be set from elsewhere, such as logout or markWelfareDirty,
                // so a rebuild can run even when this call changed nothing.
                if (welfareDirty) {
                    // 福利券列表更新数据，列表会自动更新展示的数量
                    updateItems(withWelfareItem(oldItems));
                }
                break;
            }
        }
    }

    //////////////////////////////////////////////////////////////

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is told once and then cleared, so a later onDestroyView does not call it
        // again.
        if (listener != null) {
            listener.onComplete();
            listener = null;
        }
    }

    private SimpleCallback listener;

    public final void setListener(SimpleCallback callback) {
        this.listener = callback;
    }

    /**
     * With non-empty items, adds a banner header if none exists and the list passes
     * isListViewSafe, or refreshes the banners of the existing one. Null or empty items remove the
     * existing header. If adding fails, the header is released and cleared; if removal fails, it
     * is kept.
     */
    static void updateWelfareHeader(CouponListFragment fragment, ListView list, List items) {
        if (list != null && fragment.activity != null) {
            if (items != null && items.size() > 0) {
                if (fragment.welfareHeader == null) {
                    if (CouponUtils.isListViewSafe(list)) {
                        fragment.welfareHeader = new CouponBannerView(fragment.activity, list);
                        fragment.welfareHeader.pageId = fragment.category != null ? fragment.category.categoryName : "";
                        fragment.welfareHeader.setSourcePage(fragment.from);
                        fragment.welfareHeader.setBanners(items);
                        try {
                            list.addHeaderView(fragment.welfareHeader.getView());
                        } catch (Exception e) {
                            if (Log.D) {
                                e.printStackTrace();
                            }
                            fragment.welfareHeader.release();
                            fragment.welfareHeader = null;
                        }
                    }
                } else {
                    fragment.welfareHeader.setBanners(items);
                }
            } else if (fragment.welfareHeader != null) {
                try {
                    list.removeHeaderView(fragment.welfareHeader.getView());
                    fragment.welfareHeader.release();
                    fragment.welfareHeader = null;
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}

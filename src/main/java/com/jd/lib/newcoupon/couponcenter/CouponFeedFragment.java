/*
 * Shows one coupon-center category as a paged RecyclerView, or as a web page when the feed result
 * carries a jumpUrl, and sends exposure statistics for it. onCreateViews reads the category from
 * the arguments, builds the views and calls loadFeeds, which recreates the PageLoader wired to
 * FeedCallbackImpl; that callback and the small Runnable classes beside it change the adapter and
 * views through this class's package-visible fields. CouponScrollListener asks for further pages
 * near the list end and records the furthest position seen, which onStop turns into coupon and
 * banner exposure reports.
 */
package com.jd.lib.newcoupon.couponcenter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.LazyLoadFragment;
import com.jd.lib.newcoupon.activity.NewCouponCenterActivity;
import com.jd.lib.newcoupon.adapter.CouponAdapter;
import com.jd.lib.newcoupon.entity.CategoryInfo;
import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.jd.lib.newcoupon.utile.CouponRequests;
import com.jd.lib.newcoupon.utile.PageLoader;
import com.jd.lib.newcoupon.utile.PageLoaderListener;
import com.jd.lib.newcoupon.view.NestedWebView;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.sdk.utils.DPIUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券中心 Tab的Fragment
 */
public class CouponFeedFragment extends LazyLoadFragment {
    private String tag = getClass().getSimpleName();

    NewCouponCenterActivity activity;
    private CouponCenterFragment host;

    private Button retryButton;

    private CategoryInfo category;
    private String from;

    /**
     * Recreated by every loadFeeds call; FeedCallbackImpl reads its page number to tell a failed
     * first page from a failed later one.
     */
    PageLoader feedLoader;
    /**
     * The views and adapter below are package-visible because FeedCallbackImpl and the posted
     * Runnables of this package update them directly.
     */
    NestedScrollView scrollView;
    RecyclerView listView;
    CouponAdapter adapter;
    NestedWebView webView;
    View networkErrorLayout;
    TextView tipTitle, tipSubtitle;

    /**
     * Highest last-visible position at which a scroll came to rest; the initial -1 makes onStop's
     * loop condition i < lastPosition + 1 false at once, so nothing is reported.
     */
    private int lastPosition = -1;
    private PageLoaderListener feedCallback = new FeedCallbackImpl(this);
    /**
     * One scroll listener per fragment, attached to the list once per loadFeeds call.
     */
    private final CouponScrollListener scrollListener = new CouponScrollListener();
    //onStart后为true，避免在viewpager的情况下onStart和onVisible回调都调用时重复统计埋点
    boolean fragmentVisible = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity is not a NewCouponCenterActivity the cast throws, activity and host both
        // stay null, and the exception is printed only when Log.D is set.
        try {
            this.activity = (NewCouponCenterActivity) activity;
            host = (CouponCenterFragment) getParentFragment();
        } catch (Throwable e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        // The isRegistered check keeps a repeated attach from registering twice; onDetach
        // unregisters with the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each BaseEvent; only the tab whose category title
     * equals the event type scrolls its list and scroll view back to the top. A null category
     * throws inside the try and is only printed.
     */
    public void onEventMainThread(BaseEvent event) {
        if (Log.D) Log.d(tag, "onEventMainThread收到了消息：" + event.getMessage());
        String type = event.getType();
        try {


            if (!TextUtils.isEmpty(category.getTitle()) && category.getTitle().equals(type)) {
                listView.smoothScrollToPosition(0);
                scrollView.setScrollY(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public View onCreateViews(LayoutInflater inflater, Bundle bundle) {
        setIsUseBasePV(false);
        Bundle arg = getArguments();
        // Without arguments category stays null, so no adapter is set and loadFeeds does nothing.
        if (null != arg) {
            category = arg.getParcelable("category");
            from = arg.getString("from", "");
        }
        View localView = FrameLayout.inflate(thisActivity, R.layout.fragment_content, null);
        listView = (RecyclerView) localView.findViewById(R.id.lv);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
        //重设topMargin
        lp.topMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        // Margins are design units converted by DPIUtil.getWidthByDesignValue750: 24 on each side
        // for the list and 20 for the scroll view.
        lp.leftMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 24);
        lp.rightMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 24);
        listView.setLayoutParams(lp);
        webView = (NestedWebView) localView.findViewById(R.id.wv);
        webView.setUseCache(true);
        scrollView = (NestedScrollView) localView.findViewById(R.id.scroll_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        params.leftMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        params.rightMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        scrollView.setLayoutParams(params);

        networkErrorLayout = localView.findViewById(R.id.network_error_layout);
        retryButton = (Button) localView.findViewById(R.id.jd_tip_button);
        tipTitle = (TextView) localView.findViewById(R.id.jd_tip_tv1);
        tipSubtitle = (TextView) localView.findViewById(R.id.jd_tip_tv2);
        DividerItemDecoration diver = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        diver.setDrawable(getResources().getDrawable(R.drawable.new_coupon_item_divider));
        listView.addItemDecoration(diver);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(manager);
        if (null != category) {
            adapter = new CouponAdapter(activity, category);
            listView.setAdapter(adapter);
        }

        // loadFeeds must run after listView is found because it attaches the scroll listener to
        // it.
        loadFeeds();

        retryButton.setOnClickListener(new RetryClickListener(this));

        return localView;
    }


    /**
     * Starts the feed over: any previous loader is destroyed before being replaced, the new loader
     * is bound to this category with fixed monitor parameters and reloaded, and the scroll
     * listener is attached. With no category it does nothing.
     */
    public void loadFeeds() {
        if (null != category) {
            if (null != feedLoader) {
                feedLoader.onDestroy();
            }
            feedLoader = new PageLoader(activity,
                    "getFeedInfo",
                    feedCallback);
            feedLoader.setCategoryId(category.getId());
            JSONObject requestParams = new JSONObject();
            try {
                requestParams.put("monitorSource", "ccfeed_android_index_feed");
                requestParams.put("monitorRefer", "appClient");
            } catch (JSONException e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            feedLoader.setRequestParams(requestParams);
            feedLoader.reload();
            // Removing before adding keeps exactly one copy of scrollListener attached however
            // many times loadFeeds runs, for example after several retries.
            listView.removeOnScrollListener(scrollListener);
            listView.addOnScrollListener(scrollListener);
            //从拼券页面进入时（sourceType为pinquan），自动打开对应activityId的拼团券详情页
            if (null != activity && !activity.isFinishing() && activity instanceof NewCouponCenterActivity
                    && !TextUtils.isEmpty(activity.sourceType) && !TextUtils.isEmpty(activity.sourceValue)
                    && activity.sourceType.equals("pinquan")) {
                String url = "https://promo.example/promotion/tuancouponDetail?token=YOUR_TOKEN&activityId=" + activity.sourceValue;
                CouponRequests.openUrl(activity, url);
                // Clearing both source fields makes the detail page open only once; a later retry
                // or reload skips this branch.
                activity.sourceValue = "";
                activity.sourceType = "";
            }
        }
    }

    @Override
    public void onResume() {
        // Runs only when the adapter has hasMore set and a compCoupon; hasMore is cleared first so
        // the guide and group request happen once per such state. The reply reaches
        // GrabResultCallback, then GrabStatusRunnable, which sets compCoupon.grabStatus and
        // redraws.
        super.onResume();
        if (null != adapter && adapter.hasMore) {
            if (null != adapter.compCoupon) {
                adapter.hasMore = false;
                activity.showGroupGuide();
                CouponRequests.getGroupActInfo(activity, adapter.compCoupon.activityId, "", "2", "ccgroup_android_index_feeds", new GrabResultCallback(this));
            }
        }
    }

    @Override
    public void onStop() {
        // Builds the exposure reports from items 0 to lastPosition, stopping early at the end of
        // the coupon list. Types 1 and 2 add one coupon record with its first three sku ids, type
        // 3 adds a record for each of the first two compCouponList entries, and type 4 adds a
        // banner entry when source is set; other types add nothing. Any exception ends the loop,
        // and what was appended before it is still sent.
        super.onStop();
        // Cleared so onVisible sends no page view until the next onStart.
        fragmentVisible = false;

        StringBuffer sb = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        try {
            for (int i = 0; i < lastPosition + 1; i++) {
                if (i >= adapter.getCouponList().size()) {
                    break;
                }
                FeedsInfo.CouponListBean bean = (FeedsInfo.CouponListBean) adapter.getCouponList().get(i);
                int type = adapter.getItemViewType(i);
                switch (type) {
                    case 1:
                    case 2:
                        if (sb.length() == 0) {
                            // The first coupon record is preceded by
                            // lastPosition_categoryId_title_ and later records by ~; for
                            // lastPosition 5, id 7 and title A a type 1 item begins
                            // 5_7_A_1##batchId#title#.
                            sb.append(lastPosition).append("_").append(category.getId()).append("_").append(category.getTitle()).append("_");
                        } else {
                            sb.append("~");
                        }
                        sb.append(type).append("##").append(bean.batchId).append("#").append(bean.title).append("#");
                        sb.append(bean.skuList.get(0).skuId).append("#").append(bean.skuList.get(1).skuId).append("#").append(bean.skuList.get(2).skuId);
                        sb.append("#").append(null == bean.biInfo ? "" : bean.biInfo);
                        break;
                    case 3:
                        if (sb.length() == 0) {
                            sb.append(lastPosition).append("_").append(category.getId()).append("_").append(category.getTitle()).append("_");
                        } else {
                            sb.append("~");
                        }
                        FeedsInfo.CompCouponListBean bean1 = bean.compCouponList.get(0);
                        sb.append(type).append("##").append(bean1.batchId).append("#").append(bean1.title).append("#");
                        // The ### leaves the second and third sku fields empty, so a type 3 record
                        // splits into the same eight #-separated fields as a type 1 or 2 record.
                        sb.append(bean1.skuList.get(0).skuId).append("###").append(null == bean1.biInfo ? "" : bean1.biInfo);
                        sb.append("~");
                        FeedsInfo.CompCouponListBean bean2 = bean.compCouponList.get(1);
                        sb.append(type).append("##").append(bean2.batchId).append("#").append(bean2.title).append("#");
                        sb.append(bean2.skuList.get(0).skuId).append("###").append(null == bean2.biInfo ? "" : bean2.biInfo);
                        break;
                    case 4:
                        if (null != bean.source) {
                            if (sb2.length() == 0) {
                                // Banner report: categoryId_title_ once, then id-title pairs
                                // joined by @, e.g. 7_A_3-x@4-y.
                                sb2.append(category.getId()).append("_").append(category.getTitle()).append("_");
                                sb2.append(bean.source.id).append("-").append(bean.source.title);
                            } else {
                                sb2.append("@");
                                sb2.append(bean.source.id).append("-").append(bean.source.title);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            if (Log.D) {
                Log.w(tag, "exitMta exception");
            }
        }
        // A report is sent only if at least one matching item was found.
        if (sb.toString().length() > 0) {
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), NewCouponCenterActivity.class.getSimpleName(),
                    "Coupons_GetCenter", "", "CouponCenter_CouponsExpo", sb.toString(), "", "", "");
        }

        if (sb2.toString().length() > 0) {
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), NewCouponCenterActivity.class.getSimpleName(),
                    "Coupons_GetCenter", "", "CouponCenter_ActivityBannerExpo", sb2.toString(), "", "", "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the page view at start only if this tab is the visible one, with id, title and
        // biInfo of the category joined by underscores; a null category throws and is only
        // printed.
        if (getUserVisibleHint()) {
            try {
                JDMtaUtils.sendExposureData(activity, NewCouponCenterActivity.class.getSimpleName(),
                        "Coupons_GetCenter", "", "CouponCenter_PvExpo", category.getId() + "_" + category.getTitle() + "_" + category.getBiInfo(), "", "", "");
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        }
        fragmentVisible = true;
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        if (fragmentVisible) {
            try {
                JDMtaUtils.sendExposureData(activity, NewCouponCenterActivity.class.getSimpleName(),
                        "Coupons_GetCenter", "", "CouponCenter_PvExpo", category.getId() + "_" + category.getTitle() + "_" + category.getBiInfo(), "", "", "");
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes side margins for the new configuration, 20 units for both list and scroll
        // view, and redraws the adapter so items lay out again.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
        //重设左右Margin
        lp.leftMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        lp.rightMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        listView.setLayoutParams(lp);
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        lp1.leftMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        lp1.rightMargin = DPIUtil.getWidthByDesignValue750(thisActivity, 20);
        scrollView.setLayoutParams(lp1);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onScrolled only caches the visible range and item count; onScrollStateChanged acts on them
     * when scrolling comes to rest.
     */
    private final class CouponScrollListener extends RecyclerView.OnScrollListener {
        private int firstVisible;
        private int lastVisible;
        private int itemCount;

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            itemCount = recyclerView.getAdapter().getItemCount();
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView,
                                               int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Loads more when the last visible position is within two of the end: with 20
                    // items, position 18 triggers it because 18 + 1 >= 19, while 17 does not. The
                    // pagination report carries the loader's page number read after loadMore, plus
                    // category id and title.
                    if (lastVisible + 1 >= itemCount - 1) {
                        feedLoader.loadMore();
                        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), NewCouponCenterActivity.class.getSimpleName(),
                                "Coupons_GetCenter", "", "CouponCenter_PaginationExpo", feedLoader.getPageNum() + "_" + category.getId() + "_" + category.getTitle(), "", "", "");
                    }
                    // lastPosition only grows, so onStop reports every item up to the furthest one
                    // ever shown, not just those on screen at stop.
                    if (lastVisible > lastPosition) {
                        lastPosition = lastVisible;
                    }
                    break;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}

/*
 * Builds and drives a pull-to-refresh coupon list: onCreateViews reads launch arguments, inflates
 * the layout, sets up the title bar and an optional status-bar spacer, creates a
 * ShellCouponPresenter, then calls loadMarketData, which adds a progress overlay and hands the
 * ListView to dataCallback. dataCallback is set only through setPresenter, and the new presenter
 * is not stored; if dataCallback is still null, loadMarketData throws and the catch in
 * onCreateViews ends the refresh. The presenter then calls refresh, setListView,
 * setListViewWithFilter and showList to clear the overlay, add headers and toggle the footer.
 * Pull-down goes through MarketRefreshListener, which reuses loadMarketData and schedules
 * refreshTimeoutTask; onStop reports scroll depth.
 */
package com.jd.lib.coupon.lib.market;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshListViewEx;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.lib.CouponTitleController;
import com.jd.lib.coupon.lib.LazyLoadFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.BaseApplication;
import com.weltetia.common.ui.JDProgressBar;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;

public class CouponMarketFragment extends LazyLoadFragment implements MarketContract.View2 {

    /**
     * Log tag, also used by MarketRefreshListener.
     */
    String tag = CouponMarketFragment.class.getSimpleName();
    /**
     * Posted 10 s after each pull by MarketRefreshListener so a stalled load still ends the
     * spinner; onDestroy removes it from the activity handler.
     */
    Runnable refreshTimeoutTask = new RefreshCompleteTask(this);
    PullToRefreshListViewEx pullToRefreshView;
    ViewGroup loadingContainer;
    View headerView;
    /**
     * Stays null when the host is not a BaseActivity, because onAttach swallows the cast failure;
     * handler code checks for null.
     */
    BaseActivity activity;
    /**
     * Created on the first setListViewWithFilter call and rebound on later calls; null again after
     * onDestroy or a failed header add.
     */
    ShellCouponView headerHelper = null;
    /**
     * Non-null exactly while showList has the footer attached to the list.
     */
    private View footerView;
    private MarketContract.Presenter dataCallback;
    private String fromSource;
    private CouponTitleController marketPresenter;
    /**
     * Both flags come from the arguments, and the status-bar spacer is sized only when both are
     * true.
     */
    private boolean statusBarTintEnable = false;
    private boolean statusBarTransparentEnable = false;

    @Override
    public final void setPresenter(MarketContract.Presenter dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (BaseActivity) activity;
        }
        catch (Throwable e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, reporting the key as not handled here.
        return false;
    }

    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        setPageId("Coupons_CouponMarket");
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Defaults to an empty string and is passed on to ShellCouponPresenter.
            fromSource = mBundle.getString("from","");
            statusBarTransparentEnable = mBundle.getBoolean("statusBarTransparentEnable", false);
            statusBarTintEnable = mBundle.getBoolean("isStatusBarTintEnable", false);
        }

        View market_fragment = LayoutInflater.from(thisActivity).inflate(R.layout.market_fragment, null);
        // The title controller is built only for a ViewGroup root; the pull view lookup below runs
        // either way.
        if (market_fragment instanceof ViewGroup) {
            marketPresenter = new CouponTitleController(activity, (ViewGroup) market_fragment, 1);
            if (!TextUtils.isEmpty(CouponConfig.getInstance().signUrl)){
                marketPresenter.setTitleBg(CouponConfig.getInstance().signUrl);
            }
            marketPresenter.showMarketTitle();

            // 动态设置动态状态栏
            if (statusBarTintEnable && statusBarTransparentEnable) {
                final View fullScreenStatusView = market_fragment.findViewById(R.id.statusView);

                ViewGroup.LayoutParams lp = fullScreenStatusView.getLayoutParams();

                // Makes the spacer exactly as tall as the status bar so content starts below it.
                lp.height = UnStatusBarTintUtil.getStatusBarHeight(thisActivity);
                fullScreenStatusView.setLayoutParams(lp);

                // Only when the light or dark status bar can be set does the spacer turn white and
                // light mode get applied.
                if (UnStatusBarTintUtil.setLightOrDarkEnable(thisActivity)) {
                    fullScreenStatusView.setBackgroundColor(Color.WHITE);
                    UnStatusBarTintUtil.setStatusBarLightMode(thisActivity);
                }
            }
        }

        pullToRefreshView = (PullToRefreshListViewEx) market_fragment.findViewById(R.id.pull_view);
        // Only the top pull is enabled, so onPullUpToRefresh in the listener never fires.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(new MarketRefreshListener(this));

        final ListView mainView = pullToRefreshView.getRefreshableView();
        mainView.setSelector(com.weltetia.common.R.color.transparent);
        mainView.setFooterDividersEnabled(false);
        mainView.setHeaderDividersEnabled(false);
        mainView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 请求数据，处理回调
        new ShellCouponPresenter(activity, this, fromSource);

        // Any failure in the first load, including a missing presenter, ends the refresh state
        // instead of crashing view creation.
        try {
            loadMarketData(mainView);
        }
        catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
            if (pullToRefreshView != null) {
                pullToRefreshView.onRefreshComplete();
            }
        }
        return market_fragment;
    }

    /**
     * Adds the full-size progress overlay at most once while loadingContainer is null; refresh
     * removes it. If adding fails the field is reset so the next call tries again. The list is
     * bound on every call, including each pull-down from MarketRefreshListener.
     */
    final void loadMarketData(final ListView mainView) {
        if (loadingContainer == null && pullToRefreshView != null && pullToRefreshView.getSubRootView() != null) {
            try {
                loadingContainer = new RelativeLayout(activity);
                loadingContainer.addView(new JDProgressBar(BaseApplication.getInstance().getApplicationContext()));
                pullToRefreshView.getSubRootView().addView(loadingContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            catch (Throwable e) {
                if (Log.D) {
                    e.printStackTrace();
                }
                loadingContainer = null;
            }
        }
        // Runs even when the overlay was skipped or failed.
        dataCallback.bindListView(mainView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the header helper release its own resources before the reference is dropped.
        if (headerHelper != null) {
            headerHelper.onDestroy();
            headerHelper = null;
        }

        // 移除消息
        if (activity != null && activity.getHandler() != null) {
            // Keeps a pending timeout from touching the list after the fragment is gone.
            activity.getHandler().removeCallbacks(refreshTimeoutTask);
        }
    }

    @Override
    public final void refresh() {
        // Removes the overlay and ends the spinner; loadingContainer is cleared only if removal
        // succeeded, so a failed removal is retried on the next call.
        if (loadingContainer != null && pullToRefreshView != null && pullToRefreshView.getSubRootView() != null) {
            try {
                pullToRefreshView.getSubRootView().removeView(loadingContainer);
                loadingContainer = null;
            }
            catch (Throwable e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        }
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public final void setListViewWithFilter(ListView mainList, ShellPageData shellTabBean) {
        if (mainList == null) {
            return;
        }

        // The first call builds the header; later calls only rebind new data into the existing
        // helper.
        if (headerHelper == null) {
            if (!supportsHeaderView(mainList)) { // 4.4之前不支持header
                return;
            }
            headerHelper = new ShellCouponView(activity, mainList, shellTabBean);
            try {
                View rootView = null;
                if (headerHelper != null) {
                    rootView = headerHelper.rootView;
                }
                mainList.addHeaderView(rootView);
            }
            catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }

                // 出异常释放输出view
                headerHelper.onDestroy();
                // Clearing the field lets the next call try to build the header again.
                headerHelper = null;
            }
        }
        else {
            headerHelper.bindShell(activity, shellTabBean);
        }
    }

    @Override
    public final void setListView(ListView mainList) {
        // The fixed header is added once; a non-null headerView means it is already in the list.
        if (mainList != null && headerView == null && supportsHeaderView(mainList)) {
            try {
                // 配置固定数据UI
                headerView = LayoutInflater.from(thisActivity).inflate(R.layout.market_header, mainList, false);

                if (headerView != null) {
                    View rulesView = headerView.findViewById(R.id.market_rules);
                    // The rules link opens the transfer rules through RulesClickListener.
                    rulesView.setOnClickListener(new RulesClickListener(this));
                    mainList.addHeaderView(headerView);
                }
            }
            catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
                // Reset so a later call can retry adding the header.
                headerView = null;
            }
        }
    }

    /**
     * 列表自动二次加载
     */
    @Override
    public final void onUnload() {
        /**
         * 自动二次加载
         */
        if (pullToRefreshView != null && !pullToRefreshView.isRefreshing()) {
            // Jumps to the top before starting the refresh state, and does nothing while a refresh
            // is already running.
            if (pullToRefreshView.getRefreshableView() != null) {
                pullToRefreshView.getRefreshableView().setSelection(0);
            }
            pullToRefreshView.setRefreshing();
        }
    }

    @Override
    public final void showList(boolean hasMore, ListView mainList, boolean has) {
        if (pullToRefreshView == null || mainList == null) {
            return;
        }

        // The footer is removed when there are no more pages or when has is true. For hasMore true
        // and has false with no footer, one footer is inflated and added as non-selectable with
        // empty data; repeated calls do not add a second one.
        if (!hasMore || has) {
            if (footerView != null) {
                try {
                    mainList.removeFooterView(footerView);
                    footerView = null;
                }
                catch (Throwable e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else if (footerView == null) {
            try {
                footerView = LayoutInflater.from(activity).inflate(R.layout.market_footer, mainList, false);
                mainList.addFooterView(footerView, "", false);
            }
            catch (Throwable e) {
                if (Log.D) {
                    e.printStackTrace();
                }
                footerView = null;
            }
        }
    }

    @Override
    public final PullToRefreshListViewEx getPullToRefreshList() {
        return pullToRefreshView;
    }

    @Override
    public void onStop() {
        super.onStop();
        Context appContext = JdSdk.getInstance().getApplicationContext();
        int unitDepth = 0;

        PullToRefreshListViewEx localRefreshList = this.pullToRefreshView;

        if (localRefreshList != null) {
            ListView localListView = localRefreshList.getRefreshableView();
            if (localListView != null) {
                int headerCount = localListView.getHeaderViewsCount();
                int footerCount = localListView.getFooterViewsCount();

                int itemCount = 0;
                ListAdapter adapter = localListView.getAdapter();
                if (adapter != null) {
                    itemCount = adapter.getCount();
                    int lastVisible = localListView.getLastVisiblePosition();

                    // Counts data rows seen, up to the last visible one, and never more than the
                    // data rows present. With 2 headers, 1 footer, an adapter count of 23 and last
                    // visible position 9: min(7, 19) + 1 = 8. At the bottom, position 22 gives
                    // min(20, 19) + 1 = 20.
                    unitDepth = Math.min(lastVisible - headerCount, itemCount - headerCount - footerCount - 1) + 1;
                }
            }
        }

        // Reports the larger of rows seen and the presenter's page index, so a negative row count
        // from an empty layout is lifted to at least the page index, or to 0 without a presenter.
        int depth = Math.max(unitDepth, dataCallback == null ? 0 : dataCallback.getPageIndex());
        JDMtaUtils.sendExposureData(appContext, "CouponCenterActivity", "Coupons_CouponMarket", "", "CouponMarket_ScrollDepthExpo",
                String.valueOf(depth), "", "", "");
    }

    /**
     * header是否支持
     */
    private static boolean supportsHeaderView(ListView list) {
        // Below KitKat, ListView accepts addHeaderView after setAdapter only if the adapter is
        // already a HeaderViewListAdapter, so those lists are accepted and other wrapped lists are
        // rejected.
        return list.getAdapter() == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || list.getAdapter() instanceof HeaderViewListAdapter;
    }

    public final void refreshHeaderHelper() {
        if (headerHelper != null) {
            // Only acts once the filter header exists.
            headerHelper.hideGuide();
        }
    }

}

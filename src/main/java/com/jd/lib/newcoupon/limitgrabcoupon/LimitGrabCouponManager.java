package com.jd.lib.newcoupon.limitgrabcoupon;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.newcoupon.adapter.RoundCouponAdapter;
import com.jd.lib.newcoupon.model.RoundActInfo;
import com.jd.lib.newcoupon.model.RoundInfo;
import com.jd.lib.newcoupon.utile.CouponCenterConfig;
import com.jd.lib.newcoupon.utile.TimeFormatter;
import com.jd.lib.newcoupon.view.HorizontalTabStrip;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.jdsdk.utils.MyCountdownTimer;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the limited-time grab section from CouponCenterConfig round data. It shows one tab per
 * round and one horizontal coupon page per round. It also runs a countdown and sends exposure
 * reports.
 */
public final class LimitGrabCouponManager {

    /**
     * Tab index of the round being grabbed now, and the page the pager opens on.
     */
    int currentIndex = 0;
    BaseActivity activity;
    HorizontalTabStrip tabStrip;
    ViewGroup container;
    ViewGroup tabContainer;
    ViewPager viewPager;
    private ViewGroup pagerContainer;
    private RoundPagerAdapter pagerAdapter;
    SparseArray<RoundCouponAdapter> adapters;
    /**
     * Countdown length in seconds. addRoundTabs sets it, and refresh multiplies it by 1000 for the
     * timer.
     */
    long remainSeconds = 0;
    RoundInfo currentRound;
    List<RoundInfo> rounds;
    /**
     * Set by each new RoundCountdownTimer, cleared after its first tick inside the last minute.
     */
    boolean countdownActive = true;

    private MyCountdownTimer countdownTimer;

    private String exposureData = "";
    boolean canExpose = true;
    /**
     * Indexes into currentRound.roundActs that are waiting to be reported. reportPendingExposure
     * empties it after sending.
     */
    List<Integer> pendingIndexes = new ArrayList<>();
    private List<RoundActInfo> pendingActs = new ArrayList<>();

    public LimitGrabCouponManager(BaseActivity activity, HorizontalScrollView tabStrip, ViewGroup container, ViewGroup tabContainer, ViewGroup pagerContainer) {
        this.adapters = new SparseArray<>();
        this.activity = activity;
        this.tabStrip = (HorizontalTabStrip) tabStrip;
        this.container = container;
        this.tabContainer = tabContainer;
        this.pagerContainer = pagerContainer;
        // Exceptions are printed so the constructor still completes.
        try {
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null or empty round list hides the section and returns before any timer starts.
     * addRoundTabs must run before setupPager and the timer, because it sets currentIndex and
     * remainSeconds. For example, remainSeconds 90 gives a 90000 ms countdown. A countdown still
     * running (an earlier refresh's, or the one the pager's page selection has just started) is
     * cancelled first, so only one runs.
     */
    public final void refresh() {
        exposureData = "";
        List<RoundInfo> roundInfos = CouponCenterConfig.getInstance().getRoundInfos();
        this.rounds = roundInfos;
        if (roundInfos == null || roundInfos.size() == 0) {
            if (container.getVisibility() != View.GONE) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        addRoundTabs(roundInfos);
        setupPager();
        cancelCountdown();
        countdownTimer = new RoundCountdownTimer(this, remainSeconds * 1000);
        countdownTimer.start();
    }


    /**
     * Rebuilds one tab per non-null round. Tab width is the app width minus 140 design units,
     * divided by the round count, capped at 5 tabs per row. With 3 rounds each tab gets a third of
     * that width. With 7 rounds each gets a fifth, so the strip scrolls. The early return
     * guarantees the count is above zero.
     */
    private void addRoundTabs(List<RoundInfo> list) {
        tabContainer.removeAllViews();
        currentRound = null;
        currentIndex = 0;
        remainSeconds = 0;
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            RoundInfo roundInfo = list.get(i);
            int size = list.size();
            if (roundInfo == null || size <= 0) {
                continue;
            }
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.new_coupon_limit_time_item, null);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            if (size >= 5) {
                layoutParams.width = (DPIUtil.getAppWidth(activity) - DPIUtil.getWidthByDesignValue750(activity, 140)) / 5;
            } else {
                layoutParams.width = (DPIUtil.getAppWidth(activity) - DPIUtil.getWidthByDesignValue750(activity, 140)) / size;

            }
            layoutParams.height = DPIUtil.getWidthByDesignValue750(activity, 100);
            layoutParams.gravity = Gravity.CENTER;
            itemLayout.setLayoutParams(layoutParams);

            TextView tvTime = (TextView) itemLayout.findViewById(R.id.tv_time);
            TextView tvStatus = (TextView) itemLayout.findViewById(R.id.tv_status);
            tvTime.setText(roundInfo.roundTime);
            // State 0 is "starting soon", 1 is "grabbing now" and 2 is "already started". Only
            // state 1 sets remainSeconds and currentRound, so if several rounds are in state 1 the
            // last one wins.
            if (roundInfo.roundState == 0) {
                tvStatus.setText("即将开始");
                tvStatus.setTextColor(Color.parseColor("#666666"));
                tvTime.setTextColor(Color.parseColor("#666666"));
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 30));
                tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 18));
            } else if (roundInfo.roundState == 1) {
                tvStatus.setText("正在抢");
                tvStatus.setTextColor(Color.parseColor("#fe3333"));
                tvTime.setTextColor(Color.parseColor("#fe3333"));
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 32));
                tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 22));
                remainSeconds = roundInfo.remainTime;
                currentRound = roundInfo;
            } else if (roundInfo.roundState == 2) {
                tvStatus.setText("已开抢");
                tvStatus.setTextColor(Color.parseColor("#666666"));
                tvTime.setTextColor(Color.parseColor("#666666"));
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 30));
                tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 18));
            }
            FontsUtil.changeTextFont(tvTime, 4099);
            // The running round is found by its label text, so this string must match the one set
            // for state 1. The centring scroll is posted so it runs after the tab has been added.
            if ("正在抢".equals(tvStatus.getText()) && tabContainer != null) {
                currentIndex = i;
                tabContainer.post(new CenterScrollRunnable(this, itemLayout));
            }
            itemLayout.setTag(roundInfo.roundTime);
            itemLayout.setOnClickListener(new TimeTabClickListener(this, list));
            tabContainer.addView(itemLayout);
        }
        // Fallback when no round is running: the first tab is highlighted and the countdown runs
        // to its start. For example, 36000 - 35400 gives 600 seconds. This runs only while
        // currentRound is null, and this method clears it before building the tabs.
        if (currentRound == null && list.size() > 0) {
            if (tabContainer != null && tabContainer.getChildAt(0) != null) {
                currentRound = list.get(0);
                remainSeconds = currentRound.roundTimeSeconds - currentRound.curTimeSeconds;
                View firstChild = tabContainer.getChildAt(0);
                TextView tvTime2 = (TextView) firstChild.findViewById(R.id.tv_time);
                TextView tvStatus2 = (TextView) firstChild.findViewById(R.id.tv_status);
                tvStatus2.setTextColor(Color.parseColor("#fe3333"));
                tvTime2.setTextColor(Color.parseColor("#fe3333"));
                tvTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 32));
                tvStatus2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 22));
            }
        }
    }

    /**
     * Re-reads rounds from config and drops the old pager and every cached page adapter. A null
     * list leaves the container empty. The new pager opens at currentIndex.
     */
    private void setupPager() {
        this.rounds = CouponCenterConfig.getInstance().getRoundInfos();
        pagerContainer.removeAllViews();
        adapters = new SparseArray<>();
        List<RoundInfo> data = rounds;
        if (data == null) {
            return;
        }
        viewPager = new ViewPager(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams);
        pagerContainer.addView(viewPager);
        pagerAdapter = new RoundPagerAdapter(data);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager, activity);
        tabStrip.setTabContainer(tabContainer);
        tabStrip.setPageListener(new PageChangeListener(this, data));
        viewPager.setCurrentItem(currentIndex);
    }

    // click tracking for the current round
    void reportRoundClick() {
        if (currentRound != null) {
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(), "CouponCenter_GrabSession",
                    "LimitGrabCouponContainer",
                    currentRound.roundId + "_" + TimeFormatter.formatTimestamp(currentRound.roundTimeSeconds), "", "CouponCenter");
        }
    }

    /**
     * A current round with 3 or fewer acts is reported whole. With more acts, or no round or act
     * list, only the pending indexes are reported. Format is roundId_time_ followed by acts joined
     * with "~", each act being actType#actId#couponType#limitStr#couponId with nulls as "". For
     * example, two acts give "r1_T_1#a#0#x#c~2#b#1#y#d".
     */
    public final void reportExposure() {
        if (currentRound == null || currentRound.roundActs == null) {
            reportPendingExposure();
            return;
        }
        if (currentRound.roundActs.size() > 3) {
            reportPendingExposure();
            return;
        }
        if (currentRound != null) {
            exposureData += (currentRound.roundId != null ? currentRound.roundId : "") + "_";
            exposureData += TimeFormatter.formatTimestamp(currentRound.roundTimeSeconds) + "_";
            int size = currentRound.roundActs.size();
            if (size > 0) {
                for (int j = 0; j < size; j++) {
                    RoundActInfo play = currentRound.roundActs.get(j);
                    if (j == size - 1) {
                        exposureData += play.actType + "#";
                        exposureData += play.actId != null ? play.actId : "";
                        exposureData += "#";
                        exposureData += play.couponType;
                        exposureData += "#";
                        exposureData += play.limitStr != null ? play.limitStr : "";
                        exposureData += "#";
                        exposureData += play.couponId != null ? play.couponId : "";
                    } else {
                        exposureData += play.actType + "#";
                        exposureData += play.actId != null ? play.actId : "";
                        exposureData += "#";
                        exposureData += play.couponType;
                        exposureData += "#";
                        exposureData += play.limitStr != null ? play.limitStr : "";
                        exposureData += "#";
                        exposureData += play.couponId != null ? play.couponId : "";
                        exposureData += "~";
                    }
                }
            }
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(),
                    "LimitGrabCouponContainer",
                    "CouponCenter",
                    "",
                    "CouponCenter_GrabSessionExpo",
                    exposureData,
                    "",
                    "",
                    "");
            // Reset so the next report starts empty.
            exposureData = "";
        }
    }

    /**
     * Rebuilds tabs and pager from the stored rounds without starting a new timer.
     */
    public final void reload() {
        addRoundTabs(rounds);
        setupPager();
    }

    /**
     * Sends nothing when no indexes are pending. An out-of-range index stops collecting, but acts
     * already collected are still sent. Both lists are cleared only after sending, so items are
     * not reported twice.
     */
    void reportPendingExposure() {
        if (pendingIndexes.size() > 0) {
            try {
                int index = 0;
                for (int i = 0; i < pendingIndexes.size(); i++) {
                    index = pendingIndexes.get(i);
                    if (currentRound != null && currentRound.roundActs != null) {
                        RoundActInfo dinosaur = currentRound.roundActs.get(index);
                        if (dinosaur != null) {
                            pendingActs.add(dinosaur);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pendingActs != null) {
                exposureData += (currentRound.roundId != null ? currentRound.roundId : "") + "_";
                exposureData += TimeFormatter.formatTimestamp(currentRound.roundTimeSeconds) + "_";
                int size = pendingActs.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        RoundActInfo actInfo = pendingActs.get(i);
                        if (i == size - 1) {
                            exposureData += actInfo.actType + "#";
                            exposureData += actInfo.actId != null ? actInfo.actId : "";
                            exposureData += "#";
                            exposureData += actInfo.couponType;
                            exposureData += "#";
                            exposureData += actInfo.limitStr != null ? actInfo.limitStr : "";
                            exposureData += "#";
                            exposureData += actInfo.couponId != null ? actInfo.couponId : "";
                        } else {
                            exposureData += actInfo.actType + "#";
                            exposureData += actInfo.actId != null ? actInfo.actId : "";
                            exposureData += "#";
                            exposureData += actInfo.couponType;
                            exposureData += "#";
                            exposureData += actInfo.limitStr != null ? actInfo.limitStr : "";
                            exposureData += "#";
                            exposureData += actInfo.couponId != null ? actInfo.couponId : "";
                            exposureData += "~";
                        }
                    }
                }
                JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(),
                        "LimitGrabCouponContainer",
                        "CouponCenter",
                        "",
                        "CouponCenter_GrabSessionExpo",
                        exposureData,
                        "",
                        "",
                        "");
                exposureData = "";
                pendingIndexes.clear();
                pendingActs.clear();
            }
        }
    }


    /**
     * One page per round. A page's RecyclerView and adapter are cached by position, and
     * destroyItem only detaches the view. A page coming back therefore reuses its old view and
     * adapter.
     */
    final class RoundPagerAdapter extends PagerAdapter {
        final LimitGrabCouponManager manager = LimitGrabCouponManager.this;
        private List<RoundInfo> rounds = new ArrayList<>();
        private SparseArray<RecyclerView> recyclerViews = new SparseArray<>();

        /**
         * Copies the list, so later changes to the caller's list do not change the page count.
         * Null gives zero pages.
         */
        public RoundPagerAdapter(List<RoundInfo> infos) {
            if (infos != null) {
                this.rounds.clear();
                this.rounds.addAll(infos);
            }
        }

        @Override
        public int getCount() {
            return rounds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RoundInfo roundInfo = rounds.get(position);
            RecyclerView recyclerView = recyclerViews.get(position);
            RoundCouponAdapter adapter = adapters.get(position);
            if (recyclerView == null) {
                recyclerView = new RecyclerView(activity);
                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
                GradientDrawable drawable = (GradientDrawable) activity.getResources().getDrawable(R.drawable.new_coupon_limit_grab_divider).mutate();
                // Rounds with 3 or fewer acts get 20-unit gaps, larger rounds get 14. A round
                // without an act list gets 14.
                if (roundInfo != null && roundInfo.roundActs != null && roundInfo.roundActs.size() <= 3) {
                    drawable.setSize(DPIUtil.getWidthByDesignValue750(activity, 20), 0);
                } else {
                    drawable.setSize(DPIUtil.getWidthByDesignValue750(activity, 14), 0);
                }
                itemDecoration.setDrawable(drawable);
                recyclerView.addItemDecoration(itemDecoration);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setNestedScrollingEnabled(true);
                recyclerView.addOnScrollListener(new VisibleItemScrollListener(this));
                recyclerViews.put(position, recyclerView);
            }
            if (adapter == null) {
                adapter = new RoundCouponAdapter(activity, LimitGrabCouponManager.this);
                adapter.setRoundInfo(roundInfo);
                recyclerView.setAdapter(adapter);
                adapters.put(position, adapter);
            }
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


    public final void ensureLoggedIn() {
        LoginUserHelper.getInstance().executeLoginRunnable(activity, new LoadDataRunnable(this));
    }

    /**
     * Restarts the countdown for currentRound: the time left of a running round, else the time to
     * its start, as addRoundTabs computes them.
     */
    void startCountdown() {
        cancelCountdown();
        remainSeconds = currentRound.roundState == 1 ? currentRound.remainTime : currentRound.roundTimeSeconds - currentRound.curTimeSeconds;
        countdownTimer = new RoundCountdownTimer(this, remainSeconds * 1000);
        countdownTimer.start();
    }

    /**
     * 123456 must match the id passed in RoundCountdownTimer's constructor.
     */
    public final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel(123456);
        }
    }
}

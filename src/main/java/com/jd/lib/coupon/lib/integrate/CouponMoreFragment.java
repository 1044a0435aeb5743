/*
 * Shows the full coupon list for one floor. onCreateViews reads the launch arguments, builds the
 * JSON request for the chosen data type and starts a CouponListLoader wired to three listeners.
 * BatchResultListener updates receive flags and the activity result, RefreshListener ends the
 * refresh state after each load, and HeaderDataListener builds or drops the banner header. Those
 * listeners read and write this fragment's package-visible fields, so listView, listLoader,
 * activity, headerHelper, resultIntent and successBatchIds are shared state.
 */
package com.jd.lib.coupon.lib.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshListViewEx;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.CouponBanner;
import com.jd.lib.coupon.lib.CouponListLoader;
import com.jd.lib.coupon.lib.LazyLoadFragment;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整合接口更多优惠券列表
 *
  */
public final class CouponMoreFragment extends LazyLoadFragment {

    private String className = getClass().getSimpleName();
    private int page;
    private String scenarioId = "";
    private String tagId = "";
    private String businessId = "";
    private int dataType;
    PullToRefreshListViewEx listView;
    CouponListLoader listLoader;
    /**
     * Host activity, set in onAttach. It stays null when the host is not a MoreActivity.
     */
    MoreActivity activity;
    /**
     * Banner shown as the list header, built and cleared by HeaderDataListener. It is null while
     * no banner is shown.
     */
    CouponBanner headerHelper;
    //页面来源
    String pageParam = "";
    //本页面标题
    private String categoryName = "";
    private String sourceId = "";
    private String catalogId = "";
    /**
     * Both are created lazily by BatchResultListener and then reused, so each received coupon adds
     * to the same result.
     */
    Intent resultIntent = null;
    ArrayList<String> successBatchIds = null;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host of another type makes this cast throw. The error is printed only in debug
            // builds and activity stays null, so the loader and banner later receive a null
            // activity.
            this.activity = (MoreActivity) activity;
        } catch (Throwable e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }

    public final View onCreateViews(final LayoutInflater inflater, Bundle savedInstanceState) {
        setIsUseBasePV(false);
        final Bundle arg = getArguments();
        if (arg != null) {
            // dataType picks the keys read. Type 1 reads scenario and tag with page defaulting to
            // 1. Other types read source and catalog with page defaulting to 0, and type 2 also
            // reads businessId. Extras built by IntegratePresenterImpl.onMoreClick carry no
            // dataType, so getInt returns 0 and the last branch applies.
            dataType = arg.getInt("dataType");
            if (dataType == 1) {
                page = arg.getInt("page", 1);
                scenarioId = arg.getString("scenarioId");
                tagId = arg.getString("tagId");
            } else if (dataType == 2) {
                page = arg.getInt("page", 0);
                sourceId = arg.getString("sourceId", "");
                catalogId = arg.getString("catalogId", "");
                businessId = arg.getString("businessId");
            } else {
                page = arg.getInt("page", 0);
                sourceId = arg.getString("sourceId", "");
                catalogId = arg.getString("catalogId", "");
            }
            categoryName = arg.getString("categoryName", "");
            pageParam = arg.getString("page_param","");
        }
        View view = LayoutInflater.from(thisActivity).inflate(R.layout.coupon_center_fragment, null);
        // The layout's root must be a PullToRefreshListViewEx, or this cast throws.
        listView = (PullToRefreshListViewEx) view;
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        ListView list = (ListView) listView.getRefreshableView();
        list.setSelector(com.weltetia.common.R.color.transparent);
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        try {
            // The request body mirrors the argument branches above, so the keys read are the keys
            // sent.
            JSONObject params = new JSONObject();
            try {
                if (dataType == 1) {
                    params.put("page", page);
                    params.put("scenarioId", scenarioId);
                    params.put("tagId", tagId);
                } else if (dataType == 2) {
                    params.put("page", page);
                    params.put("sourceId", sourceId);
                    params.put("catalogId", catalogId);
                    params.put("businessId", businessId);
                } else {
                    params.put("page", page);
                    params.put("sourceId", sourceId);
                    params.put("catalogId", catalogId);
                }
            } catch (JSONException e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            // A loader from an earlier view creation is destroyed first, so the fragment keeps a
            // single loader.
            if (listLoader != null) {
                listLoader.onDestroy();
            }
            listLoader = new CouponListLoader(activity, list, ImageUtil.inflate(activity, R.layout.loading, null), "moreCoupons", params, listView != null ? listView.getSubRootView() : null, this);
            listLoader.setSubTitle(pageParam);
            if (!TextUtils.isEmpty(categoryName)) {
                listLoader.setMarketTitle(categoryName);
            }
            listLoader.setAdapterCallback(new BatchResultListener(this));
            listLoader.setHost(Configuration.getVirtualHost());
            listLoader.setLoadListener(new RefreshListener(this));
            listLoader.setActCallback(new HeaderDataListener(this, list));
            // reload runs only after every callback is attached, so even the first result reaches
            // them.
            listLoader.reload();
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public final void onUnload() {
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Banner auto-scroll runs only while the fragment is resumed.
        if (headerHelper != null) {
            headerHelper.setAutoScrollEnabled(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (headerHelper != null) {
            headerHelper.setAutoScrollEnabled(false);
        }
    }
}

/*
 * Pages coupon market items from the server into an AdapterView. The base loader drives the
 * paging: it calls fillPageParams to add the page number and size, customizeSetting to adjust the
 * request, and parseItems to read the "couponItem" array. shouldStopLoading and createAdapter hand
 * these results to a MarketAdapter. An optional MarketLoadListener2 is told when the adapter is
 * ready, when each page is judged, and when a request ends or fails. newStyle, the renderer and
 * couponFilter are package-visible because MarketAdapter reads them for every row.
 */
package com.jd.lib.coupon.lib.market;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jd.framework.json.JDJSON;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.common.NextPageLoader;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.MySimpleAdapter;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarketPageLoader extends NextPageLoader {

    /**
     * Draws each row; it is created in the constructor from the hosting BaseActivity.
     */
    MarketItemBuilder renderer;
    private ViewGroup progressRoot = null;
    private IMyActivity activity4;
    private MarketLoadListener2 listener;

    /**
     * Copied once from the config's showHotWords in the constructor, so a later config change does
     * not affect this loader.
     */
    boolean newStyle = false;
    LoadListener couponFilter;

    public MarketPageLoader(IMyActivity activity, AdapterView adapterView, View progress, String functionId, JSONObject params, ViewGroup root, String host) {
        super(activity, adapterView, progress, functionId, params, host);
        newStyle = CouponConfig.getInstance().showHotWords;
        renderer = new MarketItemBuilder((BaseActivity) activity.getThisActivity());
        progressRoot = root;
        activity4 = activity;
        disableAnimation();
    }


    /**
     * A null or empty keyword becomes "". Nothing happens if there is no renderer.
     */
    public final void filterByKeyword(String kw) {
        if (renderer != null) {
            renderer.setSourceText(TextUtils.isEmpty(kw) ? "" : kw);
        }
    }

    /**
     * If "couponItem" is missing, optJSONArray gives null and the toString call throws. That
     * exception, like any parse failure, is caught, and null is returned instead of a list.
     */
    @Override
    protected final ArrayList<?> parseItems(HttpResponse resp) {
        List<MarketEntity> list = null;
        try {
            list = JDJSON.parseArray(resp.getFastJsonObject().optJSONArray("couponItem").toString(), MarketEntity.class);
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        return (ArrayList<?>) list;
    }

    @Override
    protected final void fillPageParams() {
        try {
            // page and pageSize come from the base loader and are written into the shared JSON
            // params before each request.
            getJsonParams().put("pageNum", this.page);
            getJsonParams().put("pageSize", this.pageSize);
            // showIds, taken from state.text, is sent only while preloading is enabled.
            if (isPreloadEnabled()) {
                getJsonParams().put("showIds", state.text);
            }
        } catch (JSONException e) {
            if (Log.V) {
                Log.v("NextPageLoader", "JSONException -->> ", e);
            }
        }
    }

    /**
     * The listener is notified only after the base class has handled the error, and the same
     * happens on success in onEnd. A listener therefore sees onLoadFinished for both outcomes.
     */
    @Override
    public final void onError(HttpError errorResponse) {
        super.onError(errorResponse);
        if (listener != null) {
            listener.onLoadFinished();
        }
    }

    @Override
    public final void onEnd(HttpResponse httpResponse) {
        super.onEnd(httpResponse);
        if (listener != null) {
            listener.onLoadFinished();
        }
    }

    @Override
    protected final MySimpleAdapter createAdapter(IMyActivity activity, ArrayList<?> data) {
        // The data list serves both as the adapter's backing list and as its items. The empty
        // from/to arrays are unused because getView is overridden.
        MySimpleAdapter adapter = new MarketAdapter(this, activity, data, new String[]{}, new int[]{}, data);
        adapter.setNoNotify(false);
        if (listener != null) {
            listener.onAdapterReady();
        }
        return adapter;
    }

    public final void setFilter(LoadListener filter) {
        couponFilter = filter;
    }

    /**
     * A supplied progress root replaces the progress bar's parent layout. An exposure event is
     * sent with the current page number as text, for example "3" for page 3.
     */
    @Override
    protected final void customizeSetting(HttpSetting setting) {
        super.customizeSetting(setting);
        if (progressRoot != null) {
            setting.setProgressBarRootLayout(progressRoot);
        }
        JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "CouponCenterActivity", "Coupons_CouponMarket", "", "CouponMarket_Load", this.page + "", "", "", "");
    }

    /**
     * May be null; every notification checks for null first.
     */
    public final void setListener(MarketLoadListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected final boolean shouldStopLoading(ArrayList<?> data, boolean isRefresh) {
        // The superclass decides whether paging stops. The listener is given that decision and the
        // refresh flag before it is returned unchanged.
        boolean shouldStopLoading = super.shouldStopLoading(data, isRefresh);
        if (listener != null) {
            listener.onPageLoaded(shouldStopLoading, isRefresh);
        }
        return shouldStopLoading;
    }
}

/*
 * Paged loader for the coupon list, built on NextPageLoader: fillPageParams writes the page number
 * and size into the request JSON, customizeSetting attaches the progress root and logs loads from
 * page 3 on, and parseItems turns each response into CouponEntity rows. When the response's extra
 * parameter for pageParam equals 1, parseItems also routes the first activity item either to
 * actCallback or onto the first coupon, and it may open the piece-coupon page. createAdapter picks
 * the adapter by listType, and both adapters read viewBuilder and adapterCallback from this
 * loader, so the setters should run before data arrives.
 */
package com.jd.lib.coupon.lib;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.NextPageLoader;
import com.jd.lib.coupon.common.ReminderUtils;
import com.jd.lib.coupon.lib.model.CouponAct;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.util.CouponUtils;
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

/**
 * 优惠券列表加载器
 */
public final class CouponListLoader extends NextPageLoader {

    /**
     * Renderer shared by both adapters; it is package-visible so they can reach it, and its
     * sourceId feeds entity parsing and the load event label.
     */
    CouponItemRenderer viewBuilder;

    /**
     * Told when an adapter is created and when a request ends, whether by success or by error.
     */
    private LoaderCallback loadListener;

    /**
     * A value of 2 selects CouponBetaAdapter; any other value, including the default 0, selects
     * CouponListAdapter2.
     */
    private int listType;

    /**
     * Receives the activity list when the first activity has jumpType 0, or null when it has
     * jumpType 1 and is shown as a list row.
     */
    private LoadListener<List<CouponAct>> actCallback;

    /**
     * -1 means unset; it is compared with the center activity's categoryNumber before the
     * piece-coupon page is opened.
     */
    private int fromPageId = -1;
    private BaseActivity activity2;

    /**
     * Handed to every row view by both adapters.
     */
    LoadListener adapterCallback;

    /**
     * When non-null, requests show their progress bar inside this layout.
     */
    private ViewGroup progressRoot = null;

    public CouponListLoader(BaseActivity activity, AdapterView listView,
            View loadingView,
            String pageParamId, JSONObject params,
            ViewGroup progressRoot, Fragment fragment) {
        super(activity, listView, loadingView, pageParamId, params);
        this.viewBuilder = new CouponItemRenderer((BaseActivity) activity.getThisActivity(),
                fragment);
        // Only the coupon list fragment turns on tag, index and promo tracking in the renderer.
        if (fragment instanceof CouponListFragment) {
            viewBuilder.enableTagTracking().enableIndexTracking().enablePromoTracking();
        }
        viewBuilder.setFromType(1);
        this.progressRoot = progressRoot;
        this.activity2 = activity;
    }

    public final void setActCallback(LoadListener<List<CouponAct>> callback) {
        this.actCallback = callback;
    }

    public final void setSubTitle(String source) {
        if (viewBuilder != null) {
            // A null or empty source is stored as an empty string.
            viewBuilder.sourceTag = TextUtils.isEmpty(source) ? "" : source;
        }
    }

    public final void setMarketTitle(String source) {
        if (viewBuilder != null) {
            // The source is both stored directly in the field and passed through setSourceId.
            viewBuilder.sourceId = source;
            this.viewBuilder.setSourceId(source);
        }
    }

    /**
     * @param pageId
     */
    public final void setFromPageId(int pageId) {
        this.fromPageId = pageId;
    }

    public final void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * 解析优惠券列表，并处理活动条目
     */
    @Override
    protected final ArrayList<?> parseItems(HttpResponse response) {
        // If the coupon array is missing or fails to parse, list stays null and null is returned
        // to the base loader; object may still be set when only the array parse fails.
        List<CouponEntity> list = null;
        int hidePager = -1;
        JDJSONObject object = null;
        String pieceCouponUrl = null;
        try {
            object = response.getFastJsonObject();
            list = JDJSON.parseArray(object.optJSONArray("couponItem").toString(), CouponEntity.class);
            pieceCouponUrl = object.optString("pieceCouponUrl");
            ReminderUtils.setReminders(list);
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        try {
            // hidePager stays -1 when the extra parameter is missing or not an Integer; a null
            // value fails unboxing and also lands in the catch.
            hidePager = (Integer) response.getMoreParams().get(pageParam);
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        // Activity handling needs a parsed response, a registered actCallback, the flag equal to 1
        // and at least one coupon, because a row activity is attached to list.get(0).
        if (object != null && actCallback != null && hidePager == 1 && list != null && list.size() > 0) {
            // deal with jsonArray
            List<CouponAct> actList = null;
            JDJSONArray actArray = object.optJSONArray("activityItem");
            if (actArray != null) {
                try {
                    actList = JDJSON.parseArray(actArray.toString(), CouponAct.class);
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
            }
            // Only the first activity decides the mode: jumpType 0 sends the whole list to
            // actCallback and clears couponAct on the first coupon, while jumpType 1 sends null
            // and attaches the activity, so CouponListAdapter2 renders that row as type 5; any
            // other jumpType changes nothing.
            if (actList != null && actList.size() > 0) {
                CouponAct act = actList.get(0);
                if (act != null) {
                    CouponEntity coupon = list.get(0);
                    if (act.jumpType == 0) {
                        actCallback.onLoadResult(actList);
                        if (coupon != null) {
                            coupon.couponAct = null;
                        }
                    }
                    // 1是条目
                    else if (act.jumpType == 1) {
                        actCallback.onLoadResult(null);
                        if (coupon != null) {
                            coupon.couponAct = act;
                        }
                    }
                }
            }
        }

        /**
         * 小程序拼券来源时打开拼券页
         */
        if (activity2 != null && !activity2.isFinishing() && activity2 instanceof
                CouponCenterActivity) {
            // The piece-coupon page opens only when the center activity came from source type
            // miniprogram with value pinquan and its categoryNumber equals fromPageId; both source
            // fields are then cleared, so later responses do not open it again.
            CouponCenterActivity coupon = (CouponCenterActivity) activity2;
            if (!TextUtils.isEmpty(pieceCouponUrl)
                    && !TextUtils.isEmpty(coupon.sourceType)
                    && !TextUtils.isEmpty(coupon.sourceValue)
                    && coupon.categoryNumber != -1
                    && coupon.sourceType.equals("miniprogram")
                    && coupon.sourceValue
                    .equals("pinquan") && coupon.categoryNumber == fromPageId) {
                CouponUtils.openWebPage(activity2.getThisActivity(), pieceCouponUrl);
                coupon.sourceValue = "";
                coupon.sourceType = "";
            }
        }

        // May be null when parsing failed.
        return (ArrayList<?>) list;
    }

    @Override
    protected final void fillPageParams() {
        // Runs before each request: pageNum and pageSize go into the shared request JSON, and when
        // preload is enabled state.text is also sent as showIds.
        try {
            getJsonParams().put("pageNum", page);
            getJsonParams().put("pageSize", pageSize);
            if (isPreloadEnabled()) {
                getJsonParams().put("showIds", state.text);
            }
        } catch (JSONException e) {
            if (Log.V) {
                Log.v("NextPageLoader", "JSONException -->> ", e);
            }
        }
    }

    @Override
    public final void onError(HttpError error) {
        // The base handling runs first and loadListener is told afterwards, the same order as in
        // onEnd.
        super.onError(error);
        if (loadListener != null) {
            loadListener.onLoadFinished();
        }
    }

    @Override
    public final void onEnd(HttpResponse httpResponse) {
        super.onEnd(httpResponse);
        if (loadListener != null) {
            loadListener.onLoadFinished();
        }
    }


    @Override
    protected final MySimpleAdapter createAdapter(IMyActivity activity, ArrayList<?> list) {
        MySimpleAdapter adapter;
        if (listType == 2) {
            // Both adapters get the same list as data and as items, with empty from/to mappings,
            // since the renderer binds the views.
            adapter = new CouponBetaAdapter(this, activity, list, R.layout.coupon_item_n_beta,
                    new String[]{}, new int[]{}, list);
        } else {
            adapter = new CouponListAdapter2(this, activity, list, R.layout.coupon_list_item,
                    new String[]{}, new int[]{}, list);
        }
        adapter.setNoNotify(false);

        // onAdapterReady fires before the adapter is returned to the base loader.
        if (loadListener != null) {
            loadListener.onAdapterReady();
        }

        return adapter;
    }


    /**
     * 设置列表条目使用的回调。
     *
     * @param adapterCallback
     */
    public final void setAdapterCallback(LoadListener adapterCallback) {
        this.adapterCallback = adapterCallback;
    }


    @Override
    protected final void customizeSetting(HttpSetting setting) {
        super.customizeSetting(setting);
        if (progressRoot != null) {
            setting.setProgressBarRootLayout(progressRoot);
        }
        //MTA Event
        if (this.page > 2) {
            JDMtaUtils.onClickWithPageId(JdSdk.getInstance().getApplicationContext(),
                    "CouponCenter_Load",
                    "CouponCenterActivity",
                    page + "_" + (viewBuilder != null ? viewBuilder.sourceId : ""),
                    "", "Coupons_GetCenter");
        }
    }

    public final void setLoadListener(LoaderCallback listener) {
        this.loadListener = listener;
    }

    /**
     * Returns the shared renderer without changing any state.
     */
    public final CouponItemRenderer markLoading() {
        return this.viewBuilder;
    }

    /**
     * 更新动态刷新
     *
     * @param imgUrl
     */
    public final void updateTitleBg(String imgUrl) {
        // The image URL is passed to the renderer as its page key.
        if (viewBuilder != null) {
            viewBuilder.setPageKey(imgUrl);
        }
    }
}

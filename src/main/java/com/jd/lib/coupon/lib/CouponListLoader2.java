/*
 * Pages through one channel's coupon list on top of NextPageLoader. fillPageParams writes the page
 * number and size into each request, and parseItems turns each response into CouponEntity items
 * shown by an adapter supplied through setAdapter. For page 1 only, parseItems also builds header
 * items and hands them to ItemsCallback: a sign-in card, at most one activity banner and a
 * business module, each keyed by a type number. That pass may also open a piece-coupon page once
 * for a mini-program entry. LoadResultListener hears when a request ends, whether paging should
 * stop and when the adapter is ready.
 */
package com.jd.lib.coupon.lib;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.common.NextPageLoader;
import com.jd.lib.coupon.common.ReminderUtils;
import com.jd.lib.coupon.lib.model.BusinessModule;
import com.jd.lib.coupon.lib.model.CouponAct;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.LoopSign;
import com.jd.lib.coupon.lib.model.ShareSign;
import com.jd.lib.coupon.lib.model.SignInfo;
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

public final class CouponListLoader2 extends NextPageLoader {
    private LoadResultListener loadListener;
    private CouponListAdapter adapter;
    private String exposureTag;
    /**
     * Compared with the activity's categoryNumber, so the piece-coupon page opens only in the
     * matching channel.
     */
    private int channelId;
    /**
     * Chooses which of the two sign-in card types represents signInfo in the header list.
     */
    private boolean newSignStyle = true;
    private ViewGroup progressRoot = null;
    private ItemsCallback itemsCallback;
    private BaseActivity activity;

    public CouponListLoader2(BaseActivity baseActivity, AdapterView adapterView, View view, boolean newSignStyle, String functionId, JSONObject params, ViewGroup progressRoot, ItemsCallback itemsCallback) {
        super(baseActivity, adapterView, view, functionId, params);
        this.progressRoot = progressRoot;
        this.itemsCallback = itemsCallback;
        this.newSignStyle = newSignStyle;
        this.activity = baseActivity;
        disableNotify();
    }

    /**
     * Only returns the adapter stored by setAdapter; nothing is marked or changed.
     */
    public final CouponListAdapter markLoading() {
        return this.adapter;
    }

    public final void setAdapter(CouponListAdapter couponListAdapter) {
        this.adapter = couponListAdapter;
    }

    @Override
    protected final ArrayList<?> parseItems(HttpResponse httpResponse) {
        int requestPage;
        try {
            // The page is read back from the request's extra params under the base class's page
            // key; if it is missing or not an Integer, it becomes -1, which turns off all
            // first-page header work.
            requestPage = (Integer) httpResponse.getMoreParams().get(this.pageParam);
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
            requestPage = -1;
        }
        JDJSONObject fastJsonObject = null;
        JDJSONArray couponArray = null;
        String pieceCouponUrl;
        try {
            fastJsonObject = httpResponse.getFastJsonObject();
            if (fastJsonObject == null) {
                // A first-page listener is still called, with null, before null is returned with
                // no coupons.
                if (this.itemsCallback != null && requestPage == 1) {
                    this.itemsCallback.onItemsLoaded(null);
                }
                return null;
            }
            couponArray = fastJsonObject.optJSONArray("couponItem");
            pieceCouponUrl = fastJsonObject.optString("pieceCouponUrl");
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
            // If the failure came after couponArray was read, coupons can still be parsed below
            // and only the piece-coupon URL is lost.
            pieceCouponUrl = null;
        }
        List<CouponEntity> coupons;
        if (couponArray != null) {
            try {
                coupons = JDJSON.parseArray(couponArray.toString(), CouponEntity.class);
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
                coupons = null;
            }
            ReminderUtils.setReminders(coupons);
        } else {
            coupons = null;
        }
        // the header items are only built for the first page
        if (this.itemsCallback != null && requestPage == 1) {
            // From here on fastJsonObject may be null after a failed read, so each lookup falls
            // back to null or an empty string.
            JDJSONArray activityArray = fastJsonObject != null ? fastJsonObject.optJSONArray("activityItem") : null;
            List<CouponAct> acts;
            if (activityArray != null) {
                try {
                    acts = JDJSON.parseArray(activityArray.toString(), CouponAct.class);
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                    acts = null;
                }
                if (acts != null && acts.size() > 1) {
                    // Only the first activity is kept; e.g. three activityItem entries become a
                    // one-element view of the parsed list.
                    acts = acts.subList(0, 1);
                }
            } else {
                acts = null;
            }
            // A visible loop sign takes priority, and the older signInfo card is parsed only when
            // there is none.
            LoopSign loopSign = parseLoopSign(fastJsonObject);
            SignInfo signInfo = null;
            if (loopSign == null) {
                String signInfoJson = fastJsonObject != null ? fastJsonObject.optString("signInfo") : "";
                try {
                    signInfo = !TextUtils.isEmpty(signInfoJson) ? (SignInfo) JDJSON.parseObject(signInfoJson, SignInfo.class) : null;
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                loopSign.shareSign = (ShareSign) JDJSON.parseObject(fastJsonObject.optString("shareSign"), ShareSign.class);
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            BusinessModule businessModule = parseBusinessModule(fastJsonObject);
            // Item keys are 7 for a loop sign, 5 or 1 for signInfo depending on newSignStyle, 2
            // for the activity list and 4 for the business module, added in that order.
            ArrayList<KeyedValue> items = new ArrayList<>();
            if (loopSign != null) {
                items.add(new KeyedValue(7, loopSign));
            } else if (signInfo != null) {
                if (this.newSignStyle) {
                    items.add(new KeyedValue(5, signInfo));
                } else {
                    items.add(new KeyedValue(1, signInfo));
                }
            }
            if (acts != null && acts.size() > 0) {
                items.add(new KeyedValue(2, acts));
            }
            // Opens the piece-coupon page only for an entry from the mini-program with source
            // value "pinquan" when no category was requested (-1) or it matches this channel.
            if (this.activity != null && !this.activity.isFinishing() && this.activity instanceof CouponCenterActivity) {
                CouponCenterActivity couponCenterActivity = (CouponCenterActivity) this.activity;
                if (!TextUtils.isEmpty(pieceCouponUrl) && !TextUtils.isEmpty(couponCenterActivity.sourceType) && !TextUtils.isEmpty(couponCenterActivity.sourceValue) && couponCenterActivity.sourceType.equals("miniprogram") && couponCenterActivity.sourceValue.equals("pinquan") && (couponCenterActivity.categoryNumber == -1 || couponCenterActivity.categoryNumber == this.channelId)) {
                    CouponUtils.openWebPage(this.activity.getThisActivity(), pieceCouponUrl);
                    // Clearing both source fields makes the page open once, not again on later
                    // first-page loads of any channel.
                    couponCenterActivity.sourceValue = "";
                    couponCenterActivity.sourceType = "";
                }
            }
            if (businessModule != null && businessModule.speModuleList != null && !businessModule.speModuleList.isEmpty()) {
                items.add(new KeyedValue(4, businessModule));
            }
            // Called once per first-page response with a non-null body, with an empty list when
            // there is no header data.
            this.itemsCallback.onItemsLoaded(items);
        }
        // Null when the response had no couponItem array or it could not be parsed.
        return (ArrayList<?>) coupons;
    }

    /**
     * Returns the BusinessModule parsed from the "BusinessModule" string, or null when the object
     * is null, the field is empty or parsing fails.
     */
    @Nullable
    private static BusinessModule parseBusinessModule(JDJSONObject jDJSONObject) {
        BusinessModule businessModule = null;
        String str = null;
        if (jDJSONObject != null) {
            str = jDJSONObject.optString("BusinessModule");
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                businessModule = (BusinessModule) JDJSON.parseObject(str, BusinessModule.class);
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
        }
        return businessModule;
    }

    /**
     * Parses the "loopSign" string the same way; returning null for a hidden sign lets parseItems
     * fall back to signInfo.
     */
    @Nullable
    private static LoopSign parseLoopSign(JDJSONObject jDJSONObject) {
        LoopSign loopSign;
        String str = null;
        if (jDJSONObject != null) {
            str = jDJSONObject.optString("loopSign");
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                loopSign = (LoopSign) JDJSON.parseObject(str, LoopSign.class);
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
                loopSign = null;
            }
        } else {
            loopSign = null;
        }
        // a loop sign that is not meant to be shown counts as absent
        if (loopSign == null || loopSign.isVisibility()) {
            return loopSign;
        }
        return null;
    }

    @Override
    protected final void fillPageParams() {
        try {
            // Both values are written into the shared JSON params before every request, so each
            // page request overwrites the previous numbers.
            getJsonParams().put("pageNum", this.page);
            getJsonParams().put("pageSize", this.pageSize);
            if (isPreloadEnabled()) {
                getJsonParams().put("showIds", this.state.text);
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the request goes out with whatever params were
            // already set.
            if (Log.V) {
                Log.v("SelectLoader", "JSONException -->> ", e);
            }
        }
    }

    @Override
    public final void onError(HttpError error) {
        // The listener hears onLoadFinished after the base class has handled the response, on
        // error as well as on a normal end.
        super.onError(error);
        if (this.loadListener != null) {
            this.loadListener.onLoadFinished();
        }
    }

    @Override
    public final void onEnd(HttpResponse httpResponse) {
        super.onEnd(httpResponse);
        if (this.loadListener != null) {
            this.loadListener.onLoadFinished();
        }
    }

    @Override
    protected final MySimpleAdapter createAdapter(IMyActivity myActivity, ArrayList<?> items) {
        // Reuses the adapter given to setAdapter instead of building one from items, so setAdapter
        // has to run before the first load reaches this point.
        this.adapter.setNoNotify(true);
        if (this.loadListener != null) {
            this.loadListener.onAdapterReady();
        }
        return this.adapter;
    }

    @Override
    protected final void customizeSetting(HttpSetting httpSetting) {
        super.customizeSetting(httpSetting);
        if (this.progressRoot != null) {
            httpSetting.setProgressBarRootLayout(this.progressRoot);
        }
        // Load exposure is sent only for pages after 2, tagged page_exposureTag; e.g. page 3 with
        // tag "all" sends "3_all", and a null tag gives "3_".
        if (this.page.intValue() > 2) {
            JDMtaUtils.sendExposureData(JdSdk.getInstance().getApplicationContext(), "CouponCenterActivity", "Coupons_GetCenter", "", "CouponCenter_Load", this.page + "_" + (this.exposureTag != null ? this.exposureTag : ""), "", "", "");
        }
    }

    public final void setListener(LoadResultListener loadResultListener) {
        this.loadListener = loadResultListener;
    }

    @Override
    protected final boolean shouldStopLoading(ArrayList<?> arrayList, boolean flag) {
        // The base class's stop decision is passed to the listener and returned unchanged.
        boolean shouldStopLoading = super.shouldStopLoading(arrayList, flag);
        if (this.loadListener != null) {
            this.loadListener.onLoadResult(shouldStopLoading);
        }
        return shouldStopLoading;
    }

    public final void setExposureTag(String exposureTag) {
        this.exposureTag = exposureTag;
    }

    public final void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}

/*
 * Pages the user's coupon transfer history into a ListView through the base NextPageLoader. The
 * base empty view is disabled, and a separate empty view is shown by posting EmptyStateRunnable
 * when neither loaded nor new items exist. After each page, shouldStopLoading adds an end-of-list
 * footer once loading stops, and removes it again when more pages remain. The activity, the list
 * and the empty view are package-visible for EmptyStateRunnable.
 */
package com.jd.lib.coupon.lib.market.history;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.NextPageLoader;
import com.jd.lib.coupon.lib.model.HistoryEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.MySimpleAdapter;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

import org.json.JSONException;

public final class HistoryPageLoader extends NextPageLoader {

    /**
     * The end-of-list footer; it is non-null only while attached to listView2.
     */
    private View footerView2;
    View emptyView2 = null;

    BaseActivity activity;
    ListView listView2;

    public HistoryPageLoader(final IMyActivity mActivity, final ListView adapterView, String function, View emptyView) {
        // No progress view is passed to the base loader.
        super(mActivity, adapterView, null, function);
        this.activity = (BaseActivity) mActivity;
        this.listView2 = adapterView;
        // The base empty view is turned off first; this class keeps its own in emptyView2 instead.
        disableEmptyView();
        emptyView2 = emptyView;
    }

    @Override
    protected final ArrayList<?> parseItems(HttpResponse resp) {
        ArrayList<HistoryEntity> list = null;
        // Nothing is parsed once the activity is finishing, and null is returned.
        if (activity != null && !activity.isFinishing()) {
            JDJSONObject fastJsonObject = resp.getFastJsonObject();
            JDJSONArray jsonArray;
            if (fastJsonObject != null && (jsonArray = fastJsonObject.optJSONArray("couponItem")) != null && jsonArray.size() > 0) {
                try {
                    list = (ArrayList<HistoryEntity>) JDJSON.parseArray(jsonArray.toString(), HistoryEntity.class);
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
            }
            // The empty state is used only when nothing is loaded so far and this page adds
            // nothing. An empty first page posts EmptyStateRunnable, while an empty later page
            // after 20 loaded items does not.
            if ((getItems() == null || getItems().size() <= 0) && ((list == null) || (list.size() <= 0))) {
                activity.post(new EmptyStateRunnable(this));
            }
        }
        return list;
    }

    @Override
    protected final void fillPageParams() {
        try {
            getJsonParams().put("pageNum", this.page);
            getJsonParams().put("pageSize", this.pageSize);
        } catch (JSONException e) {
            if (Log.V) {
                Log.v("NextPageLoader", "JSONException -->> ", e);
            }
        }
    }

    @Override
    protected final MySimpleAdapter createAdapter(IMyActivity activity, ArrayList<?> data) {
        HistoryAdapter adapter = new HistoryAdapter((BaseActivity) activity, data);
        // Unlike the market adapter, this one is created with notifications turned off.
        adapter.setNoNotify(true);
        return adapter;
    }

    @Override
    protected final boolean shouldStopLoading(ArrayList<?> data, boolean isRefresh) {
        boolean shouldStopLoading = super.shouldStopLoading(data, isRefresh);
        // The footer is added only when loading stops and at least one item exists. The null check
        // prevents adding it twice across repeated calls.
        if (shouldStopLoading && listView2 != null && getItems() != null && getItems().size() > 0) {
            if (footerView2 == null) {
                try {
                    footerView2 = LayoutInflater.from(activity).inflate(R.layout.market_footer, listView2, false);
                    // The footer is added as not selectable.
                    listView2.addFooterView(footerView2, "", false);
                } catch (Throwable e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                    // On failure the field is reset, so the next stop tries to add the footer
                    // again.
                    footerView2 = null;
                }
            }
        } else {
            // When loading continues, for example after a refresh that has more pages, any
            // existing footer is removed.
            if (footerView2 != null) {
                try {
                    if (listView2 != null) {
                        listView2.removeFooterView(footerView2);
                    }
                    footerView2 = null;
                } catch (Throwable e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return shouldStopLoading;
    }

}

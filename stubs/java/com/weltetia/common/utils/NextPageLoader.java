// Stand-in for the host platform's paged list loader (com.weltetia.common.utils.NextPageLoader), used by
// CouponTakeSuccessActivity through its subclass. showPageOne() requests page 1 of functionId through the
// activity's HttpGroup with the JSON params plus the page number and page size under the configured keys;
// the subclass turns each reply into items (toList, on the network thread) and makes the adapter on the first
// page (createAdapter). The list shows the loading view as footer while more pages may come; scrolling to the
// end requests the next page; a page shorter than the page size is the last one. An error ends the paging
// and removes the footer.
// Subclasses may override onEnd/onError (calling super) to learn of each reply.
package com.weltetia.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltetia.common.frame.IDestroyListener;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public abstract class NextPageLoader implements IDestroyListener, HttpGroup.OnAllListener, AbsListView.OnScrollListener {
    protected IMyActivity activity;
    protected AdapterView listView;
    protected View loadingView;
    protected final String functionId;
    protected final JSONObject params;
    protected final ArrayList<Object> items = new ArrayList<Object>();
    private MySimpleAdapter adapter;
    private HttpRequest request;
    private String host;
    private int pageSize = 10;
    private String pageSizeKey = "pageSize";
    private String pageNumKey = "page";
    protected int colSize = 1;
    private boolean effect;
    private boolean notifyUser = true;
    private int page;
    private boolean loading;
    private boolean finished;
    private boolean footerAdded;
    private boolean destroyed;

    public NextPageLoader(IMyActivity activity, AdapterView listView, View loadingView, String functionId,
                          JSONObject params) {
        this.activity = activity;
        this.listView = listView;
        this.loadingView = loadingView;
        this.functionId = functionId;
        this.params = params != null ? params : new JSONObject();
        activity.addDestroyListener(this);
    }

    /** The reply's items of one page (runs on the network thread). */
    protected abstract ArrayList<?> toList(HttpResponse response);

    /** The adapter over the loader's item list, made on the first page. */
    protected abstract MySimpleAdapter createAdapter(IMyActivity activity, ArrayList<?> items);

    public void setHost(String host) {
        this.host = host;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageSizeParamKey(String key) {
        this.pageSizeKey = key;
    }

    public void setPageNumParamKey(String key) {
        this.pageNumKey = key;
    }

    /** Items per row, for a subclass adapter that lays several items in one row. */
    public void setColSize(int colSize) {
        this.colSize = colSize;
    }

    /** Show the host's loading effect on the first request. */
    public void setEffect(boolean effect) {
        this.effect = effect;
    }

    public void setHttpNotifyUser(boolean notifyUser) {
        this.notifyUser = notifyUser;
    }

    public void showPageOne() {
        page = 1;
        finished = false;
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        request();
    }

    private void request() {
        if (loading || finished || destroyed) {
            return;
        }
        loading = true;
        try {
            params.put(pageNumKey, String.valueOf(page));
            params.put(pageSizeKey, String.valueOf(pageSize));
        } catch (JSONException e) {
            // keys are never null
        }
        if (!footerAdded && loadingView != null && listView instanceof ListView) {
            ((ListView) listView).addFooterView(loadingView, null, false);
            footerAdded = true;
        }
        HttpSetting setting = new HttpSetting();
        setting.setFunctionId(functionId);
        if (!TextUtils.isEmpty(host)) {
            setting.setHost(host);
        }
        setting.setUseFastJsonParser(true);
        setting.setJsonParams(params);
        setting.setNotifyUser(notifyUser);
        setting.setEffect(effect && page == 1 ? 1 : 0);
        setting.setListener(this);
        request = activity.getHttpGroupaAsynPool().add(setting);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, int max) {
    }

    @Override
    public void onEnd(HttpResponse response) {
        final ArrayList<?> list = toList(response);
        IMyActivity a = activity;
        if (a == null) {
            return;
        }
        a.post(new Runnable() {
            @Override
            public void run() {
                showPage(list);
            }
        });
    }

    @Override
    public void onError(HttpError error) {
        IMyActivity a = activity;
        if (a == null) {
            return;
        }
        a.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loading = false;
                finished = true;
                removeFooter();
            }
        });
    }

    void showPage(ArrayList<?> list) {
        if (destroyed) {
            return;
        }
        loading = false;
        if (list != null) {
            items.addAll(list);
        }
        finished = list == null || list.size() < pageSize;
        if (adapter == null) {
            adapter = createAdapter(activity, items);
            listView.setAdapter(adapter);
            if (listView instanceof AbsListView) {
                ((AbsListView) listView).setOnScrollListener(this);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        if (finished) {
            removeFooter();
        }
    }

    private void removeFooter() {
        if (footerAdded && listView instanceof ListView) {
            ((ListView) listView).removeFooterView(loadingView);
            footerAdded = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading && !finished) {
            page++;
            request();
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (request != null) {
            request.stop();
        }
        activity = null;
    }
}

// Stand-in for the host's extended pull-to-refresh list
// (com.handmark.pulltorefresh.library.extras.PullToRefreshListViewEx), on top of the served library's
// PullToRefreshListView: footer label setters, a public updateUIForMode, and getSubRootView(), the frame
// that holds the ListView (loading views are laid over the list there). Like the host's list, a refresh
// started in code (setRefreshing) is reported to the refresh listener of the current mode, as a pull is;
// the served 2.1.1 base only shows the refreshing view (its listener fields are private: read by reflection).
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListViewEx extends PullToRefreshListView {

    public PullToRefreshListViewEx(Context context) {
        super(context);
    }

    public PullToRefreshListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewGroup getSubRootView() {
        return getRefreshableViewWrapper();
    }

    public void setFooterPullLabel(CharSequence label) {
        getLoadingLayoutProxy(false, true).setPullLabel(label);
    }

    public void setFooterReleaseLabel(CharSequence label) {
        getLoadingLayoutProxy(false, true).setReleaseLabel(label);
    }

    public void setFooterRefreshingLabel(CharSequence label) {
        getLoadingLayoutProxy(false, true).setRefreshingLabel(label);
    }

    @Override
    public void updateUIForMode() {
        super.updateUIForMode();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        if (getState() != State.MANUAL_REFRESHING) {
            return;
        }
        Object listener = listener("mOnRefreshListener2");
        if (listener instanceof OnRefreshListener2) {
            if (getCurrentMode() == Mode.PULL_FROM_END) {
                ((OnRefreshListener2<ListView>) listener).onPullUpToRefresh(this);
            } else {
                ((OnRefreshListener2<ListView>) listener).onPullDownToRefresh(this);
            }
        } else {
            listener = listener("mOnRefreshListener");
            if (listener instanceof OnRefreshListener) {
                ((OnRefreshListener<ListView>) listener).onRefresh(this);
            }
        }
    }

    private Object listener(String name) {
        try {
            java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

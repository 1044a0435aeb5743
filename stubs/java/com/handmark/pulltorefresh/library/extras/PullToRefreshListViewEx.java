// Stand-in for the host's extended pull-to-refresh list
// (com.handmark.pulltorefresh.library.extras.PullToRefreshListViewEx), on top of the served library's
// PullToRefreshListView: footer label setters, a public updateUIForMode, and getSubRootView(), the frame
// that holds the ListView (loading views are laid over the list there).
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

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
}

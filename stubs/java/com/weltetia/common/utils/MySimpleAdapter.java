// Stand-in for the host platform's list adapter base (com.weltetia.common.utils.MySimpleAdapter): a
// BaseAdapter over the given data list (getCount = its size, getItem = its element); subclasses make the
// rows in getView. The header/footer helpers work on the ListView itself: getHeaderViewListAdapter() is the
// adapter to set on it (the ListView wraps it when it holds headers or footers), addFooterView adds the
// footer to that ListView, removeFooterView takes it off again.
package com.weltetia.common.utils;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.weltetia.common.frame.IMyActivity;

import java.util.List;

public abstract class MySimpleAdapter extends BaseAdapter {
    private final List<?> data;
    private ListView listView;

    /** activity, resource, from and to (the SimpleAdapter-style binding) are not used: subclasses make the rows. */
    public MySimpleAdapter(IMyActivity activity, List<?> data, int resource, String[] from, int[] to) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Kept for the callers: the stand-in never refreshes by itself, its loader calls notifyDataSetChanged. */
    public void setNoNotify(boolean noNotify) {
    }

    public ListAdapter getHeaderViewListAdapter() {
        return this;
    }

    public void addFooterView(ListView list, View footer) {
        if (list == null || footer == null) {
            return;
        }
        this.listView = list;
        list.addFooterView(footer);
    }

    public void removeFooterView(View footer) {
        if (listView != null && footer != null) {
            listView.removeFooterView(footer);
        }
    }
}

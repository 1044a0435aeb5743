/*
 * Adapter that lays a flat list of Recommend items out in rows: each list row is a horizontal
 * LinearLayout of colSize equal cells, so a position means a row, not an item. getCount rounds the
 * item count up to whole rows, getItem returns a row's first item, and getView fills cell i from
 * item position * colSize + i. Rows are built once and then reused through convertView, which
 * relies on colSize staying the same.
 */
package com.jd.lib.coupon.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.model.Recommend;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.MySimpleAdapter;

import java.util.List;

/**
 * Rows of the take-success recommendations: each row holds colSize products side by side; the cells
 * of a last, shorter row stay empty (INVISIBLE).
 */
final class RecommendAdapter extends MySimpleAdapter {
    final IMyActivity activity;
    final List<?> items;
    final int colSize;

    RecommendAdapter(IMyActivity activity, List<?> items, int colSize) {
        super(activity, items, -1, null, null);
        this.activity = activity;
        this.items = items;
        // Clamped to at least 1 so that getCount never divides by zero.
        this.colSize = Math.max(1, colSize);
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items with colSize 3 give (7 + 2) / 3 = 3 rows, the last holding one
        // item.
        return (items.size() + colSize - 1) / colSize;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position * colSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is one of this adapter's rows and already holds colSize cells.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            for (int i = 0; i < colSize; i++) {
                View cell = inflater.inflate(R.layout.lib_coupon_take_success_recommend_item, row, false);
                // Width 0 with weight 1 gives every cell an equal share of the row.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < colSize; i++) {
            View cell = row.getChildAt(i);
            int index = position * colSize + i;
            if (index >= items.size()) {
                // INVISIBLE rather than GONE keeps the empty cell's space, so a short last row
                // lines up with the full rows above.
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            Recommend recommend = (Recommend) items.get(index);
            cell.setVisibility(View.VISIBLE);
            ((TextView) cell.findViewById(R.id.lib_coupon_take_success_ware_name)).setText(recommend.wareName);
            ((TextView) cell.findViewById(R.id.lib_coupon_take_success_ware_price)).setText(recommend.getWarePrice());
            JDImageUtils.displayImage(recommend.wareImg, (ImageView) cell.findViewById(R.id.lib_coupon_take_success_ware_img));
        }
        return row;
    }
}

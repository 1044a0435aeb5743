/*
 * RecyclerView adapter for search results: coupon rows of view type 0, plus an optional trailing
 * footer row of type 4. The footer flag adds one to getItemCount only while a result list is set,
 * and getItemViewType marks the last position as the footer while the flag is on. Every coupon row
 * is bound by the single shared CouponItemBinder, using the listener captured when its holder was
 * created. updateReceiveFlag changes entities in place, so callers must notify the adapter
 * afterwards.
 */
package com.jd.lib.coupon.lib.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;

/**
 * 检索列表加载适配器
 *
 */
public final class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseActivity activity;
    /**
     * 普通优惠券创建单元
     */
    CouponItemBinder itemBinder = null;
    /**
     * footer数据是否显示
     */
    private boolean footerVisible = false;
    /**
     * 领券回调
     */
    private LoadListener itemListener;
    /**
     * 数据列表
     */
    private ArrayList<ResultEntity> results;

    public ResultAdapter(BaseActivity activity) {
        this.activity = activity;
        // This one binder is shared by all coupon holders the adapter creates.
        itemBinder = new CouponItemBinder(activity);
    }

    // 类型 0: 优惠券, 4: 底部提示
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup groupView, int type) {
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case 0: {
                View view = View.inflate(activity, R.layout.search_list_item, null);
                holder = new CouponViewHolder(view, itemBinder, itemListener);
                break;
            }
            case 4: {
                TextView footerTextView = (TextView) LayoutInflater.from(activity).inflate(R.layout.market_footer, groupView, false);
                footerTextView.setText("到底啦，没有更多的啦~");
                holder = new FooterViewHolder(footerTextView);
                break;
            }
        }

        // Any type other than 0 or 4 returns null; getItemViewType only ever produces those two.
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            // The binder receives the whole list and the position rather than a single entity.
            couponViewHolder.binder.bindView(results, position, couponViewHolder.itemView, couponViewHolder.listener);
        }
    }


    public final void setFooterVisible(boolean visible) {
        if (footerVisible != visible) {
            footerVisible = visible;
            // Example with 10 results: turning the footer on makes the count 11 and inserts
            // position 10; turning it off makes the count 10 again and removes position 10, since
            // the count is read after the flag changes.
            if (footerVisible) {
                notifyItemInserted(getItemCount() - 1);
            } else {
                notifyItemRemoved(getItemCount());
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        int type = 0;
        // With an empty but non-null list and the footer on, the count is 1 and position 0 becomes
        // the footer.
        if (footerVisible && position >= 0 && position == getItemCount() - 1) {
            type = 4;
        }
        return type;
    }

    @Override
    public final int getItemCount() {
        int count = results == null ? 0 : results.size();
        // When no list is set there is no footer row, even if the flag is on.
        if (results != null && footerVisible) {
            count++;
        }
        return count;
    }

    public final void setItemListener(LoadListener itemListener) {
        this.itemListener = itemListener;
    }

    public final void updateReceiveFlag(String batchId) {
        if (results != null && !TextUtils.isEmpty(batchId)) {
            for (ResultEntity entityTmp : results) {
                if (Log.D) {
                    Log.d("CouponCenter", "updateReceiveFlag() 1. batchId = " + batchId);
                    Log.d("CouponCenter", "updateReceiveFlag() 2. batchId = " + entityTmp.batchId);
                }
                // Entities with an empty batchId never match, and every matching entity is
                // updated, not just the first.
                if (!TextUtils.isEmpty(entityTmp.batchId) && entityTmp.batchId.equals(batchId)) {
                    // 已领取
                    entityTmp.couponState = 1;
                }
            }
        }
    }

    private static final class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置列表数据
     *
     * @param currentShowResults 当前展示数据列表
     */
    public final void setResults(ArrayList<ResultEntity> currentShowResults) {
        // Keeps the caller's list reference, so later changes to that list show up in the adapter.
        results = currentShowResults;
    }
}

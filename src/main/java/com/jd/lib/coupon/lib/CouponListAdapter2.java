/*
 * List adapter for the standard coupon layout: each row's view type is worked out from its parsed
 * coupon entity, and the row, the type and the loader's adapter callback are passed to the
 * loader's renderer, which builds the view.
 */
package com.jd.lib.coupon.lib;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.MySimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 待完善：构造是不是可以提供更通用的类型参数。
 */
final class CouponListAdapter2 extends MySimpleAdapter {
    final CouponListLoader owner;

    final ArrayList items;

    CouponListAdapter2(CouponListLoader owner, IMyActivity activity,
                       List data, int resource,
                       String[] from, int[] to, ArrayList items) {
        super(activity, data, resource, from, to);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        return this.owner.viewBuilder.getItemView(this, items, position,
                convertView, owner.adapterCallback, getItemViewType(position));
    }

    /**
     * 根据展示的View的类型添加
     *
     * @param position
     * @return
     */
    @Override
    public final int getItemViewType(int position) {
        // The entity's page_param is parsed on every call before the type is chosen, and the
        // checks run in order, so a guide picture wins over everything else; for example a
        // promoted entity that also has a guide picture gets type 1.
        if (items != null) {
            CouponEntity entity = (CouponEntity) items.get(position);
            /**
             * 解析page_param中把各个字段解析出来
             */
            entity.parse(owner.viewBuilder.sourceId, entity.page_param,
                    true);

            if (!TextUtils.isEmpty(entity.guidePicture)) {
                // 有引导图
                return 1;
            }

            // Type 2 needs both the promote flag and the global hot-word switch; with the switch
            // off, a promoted entity falls through to the map and couponAct checks.
            if (entity.isPromote
                    && CouponConfig.getInstance().showHotWords) {
                // 促销 -> 一直显示热词
                return 2;
            } else if (entity.map != null) {
                return 3;
            }else if (entity.couponAct != null) {
        	// 代表最优条目
        	return 5;
            }
        }
        // Also returned when items is null or no condition matches; of the six declared types, 4
        // is never returned here.
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 6;
    }
}

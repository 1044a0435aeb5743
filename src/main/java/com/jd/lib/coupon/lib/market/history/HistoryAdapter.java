/*
 * Builds rows for the coupon transfer history list. Each row is inflated once and reused, and its
 * child views are found through ViewCache. Every field is reset from the HistoryEntity at that
 * position so that no state is left over from a recycled row. The coupon type and the config's
 * showHotWords flag together choose the background and text colors.
 */
package com.jd.lib.coupon.lib.market.history;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.model.HistoryEntity;
import com.jd.lib.coupon.lib.ui.ViewCache;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.MySimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends MySimpleAdapter {

    private final ArrayList<HistoryEntity> entities;
    private BaseActivity activity;

    public HistoryAdapter(BaseActivity activity, List<?> dataList) {
        // Layout 0 and null mappings are passed because getView inflates and binds rows itself.
        super(activity, dataList, 0, null, null);
        this.activity = activity;
        // The unchecked cast requires dataList to be an ArrayList of HistoryEntity.
        entities = (ArrayList<HistoryEntity>) dataList;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.history_list_item, null);
        }

        View itemContent = ViewCache.findCachedView(convertView, R.id.history_item_content);

        SimpleDraweeView topView = (SimpleDraweeView) ViewCache.findCachedView(convertView, R.id.coupon_top_view);

        TextView limitView = (TextView) ViewCache.findCachedView(convertView, R.id.coupon_item_limit);
        TextView valueView = (TextView) ViewCache.findCachedView(convertView, R.id.coupon_item_value);
        TextView valueMainView = (TextView) ViewCache.findCachedView(convertView, R.id.coupon_item_value_mian);
        TextView quotaView = (TextView) ViewCache.findCachedView(convertView, R.id.coupon_item_quota);
        TextView historyBean = (TextView) ViewCache.findCachedView(convertView, R.id.bean_view);

        HistoryEntity item = entities.get(position);

        // Even and odd rows alternate top backgrounds: position 0 gets fold2, position 1 fold3,
        // position 2 fold2 again.
        if ((position % 2) == 0) {
            topView.setBackgroundResource(R.drawable.coupon_item_ic_bg_fold2);
        } else {
            topView.setBackgroundResource(R.drawable.coupon_item_ic_bg_fold3);
        }

        if (!TextUtils.isEmpty(item.shopImg)) {
            ImageUtils.loadDraweeImage(item.shopImg, topView);
        } else {
            // The image is cleared so a recycled row does not keep the previous shop's picture.
            topView.setImageDrawable(null);
        }
        limitView.setText(item.limitStr);

        // Both value views are hidden first. Only the one chosen below is shown, so a recycled row
        // never displays both.
        valueView.setVisibility(View.GONE);
        valueMainView.setVisibility(View.GONE);

        // coupon type 2 shows its value in the "mian" text view
        TextView targetDenoView = item.couponType == 2 ? valueMainView : valueView;
        targetDenoView.setVisibility(View.VISIBLE);
        targetDenoView.setText(item.denoString);

        quotaView.setText(item.quotaString);
        historyBean.setText(item.receiveBean);

        // Type 0 uses red and type 2 uses green in new style or blue otherwise. Any other type
        // uses light blue in old style, but in new style it gets exactly the same drawable and red
        // as type 0.
        if (item.couponType == 0) {
            itemContent.setBackgroundResource(CouponConfig.getInstance().showHotWords ? R.drawable.history_item_bg_0_new : R.drawable.history_item_bg_0);
            targetDenoView.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFFF75151);
            quotaView.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFFF75151);
        } else if (item.couponType == 2) {
            itemContent.setBackgroundResource(CouponConfig.getInstance().showHotWords ? R.drawable.history_item_bg_2_new : R.drawable.history_item_bg_2);
            targetDenoView.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFF30C85A : 0xFF4275D6);
            quotaView.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFF30C85A : 0xFF4275D6);
        } else {
            itemContent.setBackgroundResource(CouponConfig.getInstance().showHotWords ? R.drawable.history_item_bg_0_new : R.drawable.history_item_bg_1);
            targetDenoView.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFF42B6FF);
            quotaView.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFF42B6FF);
        }
        // Padding is zeroed after the background is set, because setting a background drawable can
        // apply that drawable's padding to the view.
        itemContent.setPadding(0, 0, 0, 0);
        return convertView;
    }

}

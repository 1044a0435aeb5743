/*
 * Runs once the login helper lets it through: it copies receiveFlag into lastReceiveFlag, then
 * opens a CouponBottomDialog for the entity with close, confirm-exchange and image listeners.
 */
package com.jd.lib.coupon.lib.market;

import com.jd.lib.coupon.lib.CouponBottomDialog;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.common.BaseActivity;

final class MarketReceiveRunnable
        implements Runnable {
    final MarketItemClickListener2 clickListener;

    MarketReceiveRunnable(MarketItemClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // 记录领取前的状态,用于决定领取成功后是否执行展开动画
        clickListener.entity.lastReceiveFlag = clickListener.entity.receiveFlag;
        BaseActivity activity = clickListener.owner.activity;
        MarketEntity entity = clickListener.entity;
        LoadListener callback = clickListener.callback;
        String sourceText = clickListener.owner.sourceText;
        // A finishing activity gets no dialog.
        if (activity == null || activity.isFinishing() || entity == null) {
            return;
        }
        CouponBottomDialog dialog = new CouponBottomDialog(activity, null, entity);
        dialog.setCloseListener(new DismissClickListener(dialog));
        dialog.setGetListener(new ConfirmExchangeClickListener(activity, entity, callback, dialog));
        dialog.setImageListener(new MarketItemClickListener(activity, entity, sourceText));
        dialog.show();
    }
}

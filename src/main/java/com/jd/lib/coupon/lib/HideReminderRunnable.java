package com.jd.lib.coupon.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.utils.JDReminderNewUtils;

final class HideReminderRunnable implements Runnable {
    final CouponItemRenderer owner;

    final TextView noticeView;

    final ViewGroup container;

    final TextView timeView;

    final CouponEntity entity;

    final BaseAdapter adapter;

    HideReminderRunnable(CouponItemRenderer owner, TextView noticeView, ViewGroup container, TextView timeView, CouponEntity entity, BaseAdapter adapter) {
        this.owner = owner;

        this.noticeView = noticeView;
        this.container = container;
        this.timeView = timeView;

        this.entity = entity;

        this.adapter = adapter;
    }

    @Override
    public final void run() {
        noticeView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        entity.isNotice = false;
        // A reminder is cancelled only when there is a positive reminder time, because the cancel
        // call is keyed by the entity id and that time.
        if (entity.reminderTime > 0) {
            JDReminderNewUtils.cancelReminder("COUPON", String.valueOf(entity.id), entity.reminderTime);
        }
        // The adapter may be null; then only the three views are hidden and no rebind is
        // requested.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}

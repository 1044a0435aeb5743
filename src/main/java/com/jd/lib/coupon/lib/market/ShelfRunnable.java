/*
 * Runs after the login check from ShellCouponView.transfer and opens the confirmation ShellDialog
 * for one card. It creates the ShelfResultCallback that will receive the request result. It hands
 * that callback, with the entity and the withdraw flag, to ConfirmShelfClickListener, which sends
 * the request only when the user confirms.
 */
package com.jd.lib.coupon.lib.market;

import android.view.ViewGroup;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.ShellEntity;
import com.weltetia.common.BaseActivity;

/**
 * 上架/取消
 */
final class ShelfRunnable implements Runnable {
    final ShellCouponView shellView;
    final ViewGroup group;
    final boolean withdraw;
    final ShellEntity entity;
    final ShellPageData pageData;

    ShelfRunnable(ShellCouponView shellCouponView, ViewGroup viewGroup, boolean withdraw, ShellEntity item, ShellPageData pageData) {
        this.shellView = shellCouponView;
        this.group = viewGroup;
        this.withdraw = withdraw;
        this.entity = item;
        this.pageData = pageData;
    }

    @Override
    public final void run() {
        BaseActivity activity = shellView.activity;
        LoadListener onLoadListener = new ShelfResultCallback(this);
        ShellEntity entity = this.entity;
        boolean withdraw = this.withdraw;
        // A missing or finishing activity, or a null entity, ends the run here: no dialog appears
        // and nothing is requested.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (entity == null) {
            return;
        }

        ShellDialog dialog = new ShellDialog(activity, entity);

        dialog.setCloseListener(new DismissDialogClickListener(dialog));
        dialog.setTakeListener(new ConfirmShelfClickListener(activity, entity, onLoadListener, withdraw, dialog));
        dialog.setRulesListener(new TransferRulesClickListener(activity));

        dialog.show();
    }
}

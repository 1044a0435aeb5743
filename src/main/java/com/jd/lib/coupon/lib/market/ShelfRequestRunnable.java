/*
 * Sends the operateCoupon request that puts a coupon on the transfer market or takes it off, after
 * the login check from ConfirmShelfClickListener. It reads the activity, entity, callback and
 * withdraw flag from that listener. It then builds an HttpSetting and queues it on the
 * asynchronous pool, so run returns before any response arrives.
 */
package com.jd.lib.coupon.lib.market;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.ShellEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

/**
 * 请求上架/取消接口
 */
final class ShelfRequestRunnable implements Runnable {

    final ConfirmShelfClickListener listener;

    ShelfRequestRunnable(ConfirmShelfClickListener confirmShelfClickListener) {
        this.listener = confirmShelfClickListener;
    }

    @Override
    public final void run() {
        BaseActivity activity = listener.activity;
        ShellEntity entity = listener.entity;
        LoadListener onLoadListener = listener.listener;

        // 上架是2，取消是3
        String operate;
        // A withdraw maps to flag 3; otherwise the flag is 2.
        if (this.listener.withdraw) {
            operate = "3";
        } else {
            operate = "2";
        }

        HttpSetting setting = new HttpSetting();
        setting.setHost(Configuration.getVirtualHost());
        setting.setFunctionId("operateCoupon");
        setting.setUseFastJsonParser(true);
        setting.putJsonParam("flag", operate);

        if ("1".equals(operate)) {
            setting.putJsonParam("sellId", entity.sellId);
            setting.putJsonParam("batchId", entity.batchId);

        } else if ("2".equals(operate)) { // 上架

            // 添加参数：上架到转让市场
            setting.putJsonParam("sellId", entity.sellId);
            setting.putJsonParam("couponId", entity.couponId);
            setting.putJsonParam("batchId", entity.batchId);

        } else if ("3".equals(operate)) { // 取消上架

            // 添加参数：从转让市场取消
            setting.putJsonParam("sellId", entity.sellId);
            // A withdraw sends sellId and couponId without batchId, while putting a coupon on the
            // shelf also sends batchId.
            setting.putJsonParam("couponId", entity.couponId);
        }

        // The callback from ShelfRunnable is wrapped in MarketLoadListener together with the
        // activity before the setting is queued.
        setting.setListener(new MarketLoadListener(activity, onLoadListener));
        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
    }
}

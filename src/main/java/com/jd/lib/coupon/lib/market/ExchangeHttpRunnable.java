/*
 * Builds and queues the coupon exchange request from the state held by its
 * ConfirmExchangeClickListener parent. The request targets the virtual host with function
 * operateCoupon and a JSON body of flag "1", sellId and batchId. Its outcome goes to an
 * ExchangeRequestListener that carries the same activity, entity and callback.
 */
package com.jd.lib.coupon.lib.market;

import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

final class ExchangeHttpRunnable implements Runnable {
    final ConfirmExchangeClickListener parent;

    ExchangeHttpRunnable(ConfirmExchangeClickListener confirm) {
        this.parent = confirm;
    }

    @Override
    public void run() {
        BaseActivity activity = parent.activity;
        MarketEntity entity = parent.entity;
        LoadListener callback = parent.callback;
        HttpSetting setting = new HttpSetting();
        setting.setHost(Configuration.getVirtualHost());
        setting.setFunctionId("operateCoupon");
        setting.setUseFastJsonParser(true);
        setting.putJsonParam("flag", "1");
        setting.putJsonParam("sellId", entity.sellId);
        setting.putJsonParam("batchId", entity.batchId);
        setting.setListener(new ExchangeRequestListener(activity, entity, callback));
        // The setting is added to the pool from getHttpGroupaAsynPool, so results reach the
        // listener set above rather than this method.
        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
    }
}

package com.jd.lib.coupon.lib;

import com.jd.lib.coupon.lib.model.RuleEntity;

final class RuleLoadRunnable implements  Runnable{
    final RuleEntity entity;
    final RuleLoadListener parent;
    RuleLoadRunnable(RuleLoadListener parent,RuleEntity ruleEntity){
        this.parent = parent;
        this.entity = ruleEntity;
    }
    @Override
    public void run() {
        // A null entity means the request or the parsing failed: the callback only hears that
        // loading completed.
        if (entity != null && parent.callback != null) {
            parent.callback.onLoadResult(entity);
        } else if (parent.callback != null) {
            parent.callback.onLoadComplete();
        }
    }
}

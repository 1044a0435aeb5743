/*
 * Drives the exclusive-coupon list. The constructor registers itself with the view, and each
 * load() destroys any earlier loader before building a new single-page PageLoader for
 * "welfareCouponList". The loader shares the one CouponListCallback for parsing and delivery, and
 * reset() is called only after setSinglePage.
 */
package com.jd.lib.coupon.lib.exc;

import com.jd.lib.coupon.common.ListParser;
import com.jd.lib.coupon.common.PageLoader;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.weltetia.common.BaseActivity;

public final class CouponListPresenter implements ExcContract.Presenter {

    final BaseActivity activity;
    final ExcContract.ExcView view;
    private PageLoader<ResultEntity> loader;
    private ListParser<ResultEntity> loaderCallback = new CouponListCallback(this);

    public CouponListPresenter(BaseActivity activity, ExcContract.ExcView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public final void load() {
        if (loader != null) {
            loader.onDestroy();
        }
        loader = new PageLoader<>(activity, "welfareCouponList", loaderCallback);
        loader.setSinglePage();
        loader.reset();
    }
}

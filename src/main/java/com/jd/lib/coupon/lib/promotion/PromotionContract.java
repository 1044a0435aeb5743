package com.jd.lib.coupon.lib.promotion;

import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.common.Callback;
import com.jd.lib.coupon.lib.model.XviewInfo;

/**
 * 定义 Promotion 模块的 View、Presenter
 *
 */
public final class PromotionContract {

    /**
     * Presenter
     */
    public interface PromotionPresenter extends CouponMarker {
    }

    /**
     * View 形式通信接口
     */
    public interface PromotionView extends Callback<PromotionPresenter> {
        /**
         * 立即展示 xView
         * @param xView xView数据实体
         */
        void showXView(XviewInfo xView);

        /**
         * 延迟展示 xView
         * @param xView xView数据实体
         * @param duration 延迟毫秒数
         */
        void showXViewDelayed(XviewInfo xView, long duration);

        /**
         * 隐藏 xView
         */
        void hideXView();

        /**
         * 销毁 xView
         */
        void removeXView();
    }
}

package com.jd.lib.coupon.lib.search;

import com.jd.lib.coupon.common.Callback;
import com.jd.lib.coupon.common.CouponMarker;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.jd.lib.coupon.lib.model.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 搜索视图、控制接口
 *
 */
public interface SearchContract {

    /**
     * 搜索控制器
     */
    interface SearchPresenter extends CouponMarker {

        /**
         * 根据关键词获取数据
         * @param keyword 关键词
         */
        void search(String keyword);

        /**
         * 加载更多
         */
        void loadMore();

        /**
         * 是否还能加载更多数据
         * @return true:能加载更多, false 不能
         */
        boolean hasMoreData();

        /**
         * 保存历史记录
         */
        void saveHistory(LinkedList<SearchHistoryEntity> mHistory);

        /**
         * 获取历史
         */
        LinkedList<SearchHistoryEntity> getHistory();
    }

    /**
     * 搜索通信接口
     */
    interface SearchView extends Callback<SearchPresenter> {

        /**
         * 展示获取的新数据结果
         *
         * @param newLines     本次新获取的数据
         * @param cannotScrollMore 为true时已无更多数据，显示底部提示
         */
        void showResults(ArrayList<ResultEntity> newLines, boolean cannotScrollMore);

        /**
         * 能否继续 ScrollMore
         *
         * @return 结果
         */
        boolean canScrollMore();

    }
}

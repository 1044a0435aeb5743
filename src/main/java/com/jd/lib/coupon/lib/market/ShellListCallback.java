package com.jd.lib.coupon.lib.market;

import android.widget.ListView;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.ShellEntity;
import com.weltetia.corelib.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the myShellCoupon response. It parses a JDJSONObject into a ShellPageData and hands the
 * data and list view to the host. It then starts the paged coupon load through
 * presenter.loadCoupons, and refreshes the host when loading completes.
 */
final class ShellListCallback implements LoadListener {
    final ShellCouponPresenter presenter;
    final ListView lvRoot;

    ShellListCallback(ShellCouponPresenter presenter, ListView lvRoot) {
        this.presenter = presenter;
        this.lvRoot = lvRoot;
    }

    @Override
    public void onLoadResult(Object result) {

        //解析数据，生成ShellPageData
        ShellPageData userCenter = new ShellPageData();
        // A null or non-JDJSONObject result still continues with a default ShellPageData (zeros,
        // empty emptyWord, null items), so the coupon list load below still starts.
        if (result != null) {
            try {
                if (result instanceof JDJSONObject) {
                    JDJSONObject json = (JDJSONObject) result;
                    userCenter.readyToShell = json.optInt("redayToshell");
                    userCenter.onShell = json.optInt("onShell");
                    // Both readyToShell and readyToShellCount are read from the same
                    // "redayToshell" key.
                    userCenter.readyToShellCount = json.optInt("redayToshell");
                    userCenter.showMore = json.optBoolean("ynShowMore");
                    userCenter.emptyWord = json.optString("emptyWord");
                    JDJSONArray itemsArray = json.optJSONArray("couponItem");
                    if (itemsArray != null) {
                        List<ShellEntity> items = JDJSON.parseArray(itemsArray.toString(), ShellEntity.class);
                        if (items != null && items.size() > 0) {
                            // Keeps at most the first 8 items: 12 parsed entries become a new list
                            // of entries 0 to 7, while 8 or fewer keep the parsed list itself.
                            if (items.size() > 8) {
                                userCenter.couponItems = new ArrayList<>();
                                for (int i = 0; i < 8; i++) {
                                    userCenter.couponItems.add(items.get(i));
                                }
                            } else {
                                userCenter.couponItems = items;
                            }
                        } else {
                            // An empty parsed array is stored as null, so consumers see null for
                            // both a missing array and an empty one.
                            userCenter.couponItems = null;
                        }
                    } else {
                        userCenter.couponItems = null;
                    }
                }
            } catch (Exception e) {
                if (Log.D) {
                    e.printStackTrace();
                }
                // A parse failure drops the items but keeps any fields already read before the
                // exception.
                userCenter.couponItems = null;
            }
        }

        // The filtered page data is given to the host before the list view is set and before the
        // loader attaches to the same ListView.
        presenter.host.setListViewWithFilter(lvRoot, userCenter);

        presenter.host.setListView(lvRoot);

        //把贝壳优惠券的列表和页面数据加载器绑定
        presenter.loadCoupons(lvRoot, presenter.sourceTag);
    }

    @Override
    public void onLoadComplete() {
        presenter.host.refresh();
    }

}

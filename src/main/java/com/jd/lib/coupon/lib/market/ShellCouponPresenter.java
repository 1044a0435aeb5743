/*
 * Presenter for the shell coupon screen, which loads in two stages. bindListView first requests
 * the myShellCoupon summary, and when ShellListCallback receives it, loadCoupons builds a
 * MarketPageLoader for the paged list. PageLoadListener, ReceiveFlagCallback and the runnables
 * reach back into this object's activity, host, activeLoader and sourceTag fields, which is why
 * those fields are package-visible. The constructor registers itself with the host before storing
 * sourceTag.
 */
package com.jd.lib.coupon.lib.market;

import android.widget.ListView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.LoadListener;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 贝壳券Presenter
 * 1.获取贝壳优惠券数据
 * 2.加载券列表
 */
public final class ShellCouponPresenter implements MarketContract.Presenter {
    final BaseActivity activity;
    final MarketContract.View2 host;
    /**
     * Set by PageLoadListener.onAdapterReady. It stays null until the first loader attaches.
     */
    MarketPageLoader activeLoader;
    private WeakReference<HttpRequest> shellRequest;
    /**
     * source 标签
     */
    String sourceTag = "";

    public ShellCouponPresenter(BaseActivity activity, MarketContract.View2 host, String sourceTag) {
        this.activity = activity;
        this.host = host;
        this.host.setPresenter(this);
        this.sourceTag = sourceTag;
    }

    @Override
    public final void bindListView(ListView lvRoot) {
        // Each bind issues a fresh summary request; the coupon list itself is started only from
        // the callback.
        requestUserCenter(activity, new ShellListCallback(this, lvRoot));
    }

    public final void loadCoupons(ListView lvRoot, String source) {
        final JSONObject extParam = new JSONObject();
        // The extParam is empty. The sub-root view of the pull-to-refresh list is passed when that
        // list exists, otherwise null, and the last argument is the empty-list text.
        MarketPageLoader loader = new MarketPageLoader(activity, lvRoot, ImageUtil.inflate(activity, R.layout.loading, null),
                "onShellCoupon", extParam, host.getPullToRefreshList() != null ? host.getPullToRefreshList().getSubRootView() : null, "暂时没券了，去领券中心看看吧");
        loader.filterByKeyword(source);
        // Preloading follows the showBanner setting in CouponConfig.
        loader.setPreloadEnabled(CouponConfig.getInstance().showBanner);
        // The filter and the listener both keep this loader; the listener installs it as
        // activeLoader once its adapter is ready.
        loader.setFilter(new ReceiveFlagCallback(this, loader));
        loader.setHost(Configuration.getVirtualHost());
        // 设置监听，页面数据加载完成后刷新header数据
        loader.setListener(new PageLoadListener(this, lvRoot, loader));
        // Starts loading from the first page; results arrive through the PageLoadListener.
        loader.reload();
    }


    /**
     * 请求贝壳优惠券数据
     */
    private void requestUserCenter(final BaseActivity activity, LoadListener callback) {
        // Stops an earlier summary request that is still reachable, so a repeated bind does not
        // deliver two results.
        if (shellRequest != null) {
            HttpRequest req = shellRequest.get();
            if (req != null) {
                req.stop();
            }
        }

        HttpSetting setting = new HttpSetting();
        setting.setHost(Configuration.getVirtualHost());
        setting.setFunctionId("myShellCoupon");
        setting.setUseFastJsonParser(true);
        setting.setListener(new MarketRequestListener(activity, callback));
        HttpRequest request = HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
        // The request is held only weakly; a null from the pool clears the reference so that the
        // next call skips stopping.
        if (request != null) {
            shellRequest = new WeakReference<>(request);
        } else {
            shellRequest = null;
        }
    }

    /**
     * 获取当前页数
     *
     * @return int
     */
    @Override
    public final int getPageIndex() {
        // Returns the active loader's maxVisibleIndex, or 0 before any loader attaches.
        return activeLoader != null ? activeLoader.maxVisibleIndex : 0;
    }
}

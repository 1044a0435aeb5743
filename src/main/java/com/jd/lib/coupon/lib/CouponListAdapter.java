/*
 * Adapts a list of coupon entities to list rows and hands all row building to a CouponItemRenderer
 * that carries the source tag and id. getItemViewType parses each entity before choosing one of
 * five row types. getView passes that type, together with the adapter's LoadListener, to the
 * renderer.
 */
package com.jd.lib.coupon.lib;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.MySimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表适配器
 */
public final
class CouponListAdapter extends MySimpleAdapter {
    /**
     * The list is held with a wildcard type and cast to CouponEntity whenever it is read, so every
     * element must be a CouponEntity or a ClassCastException follows.
     */
    ArrayList<?> coupons;
    private String filter = "";
    private CouponItemRenderer helper;
    private LoadListener listener;

    private CouponListAdapter(BaseActivity activity, Fragment fragment) {
        // The parent gets null data and -1 as its layout because the count, item, id and view
        // methods are all overridden here.
        super(activity, null, -1, null, null);
        this.helper = new CouponItemRenderer(activity, fragment);
        // Index and promo tracking are turned on only when the list is hosted by a
        // CouponListFragment.
        if (fragment instanceof CouponListFragment) {
            this.helper.enableIndexTracking().enablePromoTracking();
        }
        this.helper.setFromType(0);
    }

    public CouponListAdapter(BaseActivity activity, String sourceTag, ArrayList<?> list, String sourceId, Fragment fragment) {
        this(activity, fragment);
        // sourceTag and sourceId must be on the renderer before any row is built, because
        // getItemViewType parses each entity with them.
        this.helper.sourceTag = sourceTag;
        this.helper.sourceId = sourceId;
        this.helper.setSourceId(sourceId);
        this.coupons = list;
    }

    public final ArrayList<CouponEntity> getCoupons() {
        return this.coupons != null ? (ArrayList<CouponEntity>) this.coupons : null;
    }

    @Override
    public final int getCount() {
        return this.coupons != null ? this.coupons.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.coupons != null ? this.coupons.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return this.coupons != null ? this.helper.getItemView(this, (List) this.coupons, position, convertView, this.listener, getItemViewType(position)) : null;
    }

    public final void setListener(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemViewType(int position) {
        if (this.coupons != null) {
            CouponEntity item = (CouponEntity) this.coupons.get(position);
            // parse runs on every type lookup, so guidePicture, isPromote, map and scenarioMap are
            // read only after it has filled them.
            item.parse(this.helper.sourceId, this.helper.sourceTag, true);
            // The first matching check wins: guide picture gives 1, promoted with hot words
            // enabled gives 2, map gives 3, scenarioMap gives 4, and anything else gives 0. For
            // example, a promoted entity that also has a guide picture gets 1.
            if (!TextUtils.isEmpty(item.guidePicture)) {
                return 1;
            } else if (item.isPromote && CouponConfig.getInstance().showHotWords) {
                return 2;
            } else if (item.map != null) {
                return 3;
            } else if (item.scenarioMap != null) {
                return 4;
            }
        }
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        // This count must stay above the highest value getItemViewType returns, which is 4.
        return 6;
    }

    public final CouponItemRenderer getHelper() {
        return this.helper;
    }

    public final void setFilter(String filter) {
        this.filter = filter;
        // The filter is forwarded to the renderer as its page key.
        if (this.helper != null) {
            this.helper.setPageKey(this.filter);
        }
    }
}

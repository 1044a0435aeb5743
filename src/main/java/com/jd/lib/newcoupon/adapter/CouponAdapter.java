/*
 * Feeds a RecyclerView of coupon rows from a private list of FeedsInfo.CouponListBean. Each bean's
 * type field picks both the layout inflated in onCreateViewHolder and the binding branch in
 * onBindViewHolder. Shop-logo and title coupons (types 1 and 2) share bindCouponItem, which sets
 * the label, colours and button state from grabStatus and fills up to three product previews
 * through bindSkuItem. Type 3 rows bind two compact coupons with bindCompCoupon, and type 4 rows
 * show one clickable banner. One shared loading bean of type 99 is appended by showLoading and
 * removed by removeLoading, while setCouponList swaps in a copy without notifying, so callers
 * notify afterwards.
 */
package com.jd.lib.newcoupon.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.newcoupon.entity.CategoryInfo;
import com.jd.lib.newcoupon.entity.FeedsInfo;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表适配器
 *
 */
public final class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context used to inflate every row layout and passed to every DPIUtil scaling call, including
     * the calls made inside the inner ProductPreviewHolder and CompactCouponHolder, which read
     * this field from the enclosing adapter.
     */
    BaseActivity activity;

    /** 券列表 */
    private List<FeedsInfo.CouponListBean> couponList = new ArrayList<>();
    /** 超券 */
    public FeedsInfo.CompCouponListBean compCoupon;
    /** 是否有更多 */
    public boolean hasMore = false;
    /** 分类信息 */
    CategoryInfo categoryInfo;

    /** 加载样式项 */
    private FeedsInfo.CouponListBean loadingItem;

    /**
     * 构造函数
     */
    public CouponAdapter(BaseActivity activity, CategoryInfo categoryInfo) {
        this.activity     = activity;
        this.categoryInfo = categoryInfo;
        // The loading bean is created once and reused: showLoading appends this same instance, and
        // the value 99 is what getItemViewType, onCreateViewHolder and removeLoading all key on to
        // recognise the loading row.
        loadingItem       = new FeedsInfo.CouponListBean();
        loadingItem.type  = 99;
    }

    /**
     * Maps the view type from getItemViewType to a layout and holder: 1 shop coupon, 2 title
     * coupon, 3 coupon pair, 4 banner image, 99 loading row. Any other value falls back to the
     * type-1 layout and holder, but onBindViewHolder has no branch for such a value, so that row
     * is displayed as inflated. The two switches must therefore list the same type values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            switch (viewType) {
                case 1: {
                    // Inflating with a null root means the root view's XML layout params are not
                    // resolved against the RecyclerView parent; the holder constructor then looks
                    // up child views once so later binds do not search the tree again.
                    View itemView = View.inflate(activity, R.layout.new_coupon_list_item1, null);
                    return new IconCouponHolder(itemView);
                }

                case 2: {
                    View itemView = View.inflate(activity, R.layout.new_coupon_list_item2, null);
                    return new NameCouponHolder(itemView);
                }

                case 3: {
                    View itemView = View.inflate(activity, R.layout.new_coupon_list_item3, null);
                    return new CouponPairHolder(itemView);
                }

                case 4: {
                    View itemView = View.inflate(activity, R.layout.new_coupon_list_item4, null);
                    return new ImageHolder(itemView);
                }

                // 99 is the type the constructor gives the shared loading bean; its holder needs
                // no lookups because nothing in it is bound.
                case 99: {
                    View itemView = View.inflate(activity, R.layout.new_coupon_loading, null);
                    return new LoadingHolder(itemView);
                }

                default: {
                    View itemView = View.inflate(activity, R.layout.new_coupon_list_item1, null);
                    return new IconCouponHolder(itemView);
                }
            }
        } catch (Exception e) {
            // Inflation or holder lookup failures are swallowed: the stack trace is printed only
            // when Log.D is set, and the method then returns null instead of a holder.
            if(Log.D){
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Casts the holder to the class onCreateViewHolder made for this position's type and binds
     * that row. Any exception in a branch, such as a layout-params class that does not match the
     * XML parent, a null nested bean or a short list, is caught for the whole method, leaving the
     * row partly bound, and is printed only when Log.D is set. Type 99 has no branch because the
     * loading row shows its layout unchanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Reading the type from the list again selects the branch whose cast matches the
            // holder that onCreateViewHolder built for the same type.
            switch (getItemViewType(position)) {
                // 店铺券
                case 1: {
                    final IconCouponHolder h  = (IconCouponHolder)holder;
                    final FeedsInfo.CouponListBean item = couponList.get(position);

                    // A null holder, for example from a failed onCreateViewHolder, or a null list
                    // entry makes the break skip this row's binding entirely.
                    if (h == null || item == null) break;

                    // Every size below is set in pixels from a design value through DPIUtil and
                    // applied again on each bind, so a recycled holder ends with the same geometry
                    // whatever row it showed before. Each cast assumes the parent type used in
                    // new_coupon_list_item1; a different parent throws ClassCastException, and the
                    // catch at the end stops this bind.
                    LinearLayout.LayoutParams eLayoutParams = (LinearLayout.LayoutParams)h.itemTop.getLayoutParams();
                    eLayoutParams.height = DPIUtil.getWidthByDesignValue750(activity, 140);
                    h.itemTop.setLayoutParams(eLayoutParams);

                    RelativeLayout.LayoutParams eLayoutParams2 = (RelativeLayout.LayoutParams)h.iconImage.getLayoutParams();
                    // The shop icon is 80 by 80 design units, offset 26 from the left and 22 from
                    // the top, and the info block beside it is 380 units wide.
                    eLayoutParams2.width = DPIUtil.getWidthByDesignValue750(activity, 80);
                    eLayoutParams2.height = DPIUtil.getWidthByDesignValue750(activity, 80);
                    eLayoutParams2.setMargins(DPIUtil.getWidthByDesignValue750(activity, 26), DPIUtil.getWidthByDesignValue750(activity, 22), 0, 0);
                    h.iconImage.setLayoutParams(eLayoutParams2);

                    RelativeLayout.LayoutParams eLayoutParams3 = (RelativeLayout.LayoutParams)h.infoLayout.getLayoutParams();
                    eLayoutParams3.width = DPIUtil.getWidthByDesignValue750(activity, 380);
                    eLayoutParams3.setMargins(DPIUtil.getWidthByDesignValue750(activity, 20), DPIUtil.getWidthByDesignValue750(activity, 24), 0, 0);
                    h.infoLayout.setLayoutParams(eLayoutParams3);

                    LinearLayout.LayoutParams eLayoutParams4 = (LinearLayout.LayoutParams) h.nameText.getLayoutParams();
                    h.nameText.setLayoutParams(eLayoutParams4);
                    // Text sizes use COMPLEX_UNIT_PX because the DPIUtil result is already in
                    // pixels, so the system applies no further density or font scaling to it.
                    h.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 28));

                    LinearLayout.LayoutParams eLayoutParams5 = (LinearLayout.LayoutParams)h.priceLayout.getLayoutParams();
                    eLayoutParams5.height = DPIUtil.getWidthByDesignValue750(activity, 50);
                    eLayoutParams5.topMargin = DPIUtil.getWidthByDesignValue750(activity, 4);
                    h.priceLayout.setLayoutParams(eLayoutParams5);

                    LinearLayout.LayoutParams moneyTagParam = (LinearLayout.LayoutParams)h.moneyTagText.getLayoutParams();
                    moneyTagParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 2);
                    h.moneyTagText.setLayoutParams(moneyTagParam);
                    h.moneyTagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

                    LinearLayout.LayoutParams moneyParam = (LinearLayout.LayoutParams)h.discountText.getLayoutParams();
                    moneyParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 2);
                    h.discountText.setLayoutParams(moneyParam);
                    h.discountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 48));

                    LinearLayout.LayoutParams zheParam = (LinearLayout.LayoutParams)h.zheText.getLayoutParams();
                    zheParam.bottomMargin = DPIUtil.getWidthByDesignValue750(activity, 2);
                    h.zheText.setLayoutParams(zheParam);
                    h.zheText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

                    LinearLayout.LayoutParams quotaParam = (LinearLayout.LayoutParams)h.descText.getLayoutParams();
                    quotaParam.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 10);
                    quotaParam.topMargin = DPIUtil.getWidthByDesignValue750(activity, 14);
                    h.descText.setLayoutParams(quotaParam);
                    h.descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

                    RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) h.btnText.getLayoutParams();
                    btnParam.width = DPIUtil.getWidthByDesignValue750(activity, 140);
                    btnParam.height = DPIUtil.getWidthByDesignValue750(activity, 52);
                    btnParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 20);
                    btnParam.topMargin = DPIUtil.getWidthByDesignValue750(activity, 39);
                    h.btnText.setLayoutParams(btnParam);
                    // The button is 140 by 52 units, 20 from the right and 39 from the top; the
                    // title layout uses the same box and differs only in a 24-unit text size.
                    h.btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 26));

                    RelativeLayout.LayoutParams statusParam = (RelativeLayout.LayoutParams) h.statusIcon.getLayoutParams();
                    statusParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 134);
                    h.statusIcon.setLayoutParams(statusParam);

                    RelativeLayout.LayoutParams eLayoutParams14 = (RelativeLayout.LayoutParams)h.leftLabelText.getLayoutParams();
                    eLayoutParams14.height = DPIUtil.getWidthByDesignValue750(activity, 28);
                    eLayoutParams14.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 40);
                    h.leftLabelText.setLayoutParams(eLayoutParams14);
                    // The corner label is 28 units tall with 6 units of horizontal padding, so its
                    // width follows the length of tagName set in bindCouponItem.
                    h.leftLabelText.setPadding(DPIUtil.getWidthByDesignValue750(activity, 6), 0, DPIUtil.getWidthByDesignValue750(activity, 6), 0);
                    h.leftLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 20));

                    LinearLayout.LayoutParams eLayoutParams6 = (LinearLayout.LayoutParams)h.bottomLayout.getLayoutParams();
                    // The bottom area is 280 design units tall with 16 units of top padding; the
                    // previews inside it take 200 units of image plus an 8-unit gap to the price
                    // line, as set by ProductPreviewHolder.applyLayoutParams.
                    eLayoutParams6.height = DPIUtil.getWidthByDesignValue750(activity, 280);
                    h.bottomLayout.setLayoutParams(eLayoutParams6);
                    h.bottomLayout.setPadding(0, DPIUtil.getWidthByDesignValue750(activity, 16), 0, 0);

                    // With each preview image set to 200 units wide, these margins lay the row out
                    // as 26 + 200 + 25 + 200 + 25 + 200 + 26 = 702 design units, with the middle
                    // preview spaced evenly from both neighbours.
                    LinearLayout.LayoutParams prodParam1 = (LinearLayout.LayoutParams)h.product1.getLayoutParams();
                    prodParam1.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 26);
                    h.product1.setLayoutParams(prodParam1);

                    LinearLayout.LayoutParams prodParam2 = (LinearLayout.LayoutParams)h.product2.getLayoutParams();
                    prodParam2.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 25);
                    prodParam2.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 25);
                    h.product2.setLayoutParams(prodParam2);

                    LinearLayout.LayoutParams prodParam3 = (LinearLayout.LayoutParams)h.product3.getLayoutParams();
                    prodParam3.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 26);
                    h.product3.setLayoutParams(prodParam3);

                    // A null shopInfo throws here, after all the layout work above, and the catch
                    // then ends the bind before the click listener and bindCouponItem run.
                    JDImageUtils.displayImage(item.shopInfo.logo, h.iconImage);
                    h.nameText.setText(item.shopInfo.shopName);
                    h.discountText.setText(item.discount);
                    h.descText.setText(item.quota);

                    // The whole item view gets a ShopClickListener holding this bean and the
                    // adapter; the title layout (type 2) attaches no item-level listener.
                    h.layout.setOnClickListener(new ShopClickListener(this, item));

                    // Passing the holder first and null second makes bindCouponItem take its
                    // shop-layout branches for every step.
                    bindCouponItem(item, h, null);

                    break;
                }

                // 标题券
                case 2: {
                    final NameCouponHolder h  = (NameCouponHolder)holder;
                    final FeedsInfo.CouponListBean item = couponList.get(position);

                    if (h == null || item == null) break;

                    // Same scaling scheme as type 1, but the top area starts with a price block
                    // (topPriceLayout) 26 units from the left instead of a shop icon, and the
                    // discount uses an 80-unit text size with its width capped at 220 units.
                    LinearLayout.LayoutParams eLayoutParams = (LinearLayout.LayoutParams) h.itemTop.getLayoutParams();
                    eLayoutParams.height = DPIUtil.getWidthByDesignValue750(activity, 140);
                    h.itemTop.setLayoutParams(eLayoutParams);

                    RelativeLayout.LayoutParams eLayoutParams2 = (RelativeLayout.LayoutParams)h.topPriceLayout.getLayoutParams();
                    eLayoutParams2.height = DPIUtil.getWidthByDesignValue750(activity, 82);
                    eLayoutParams2.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 26);
                    eLayoutParams2.topMargin = DPIUtil.getWidthByDesignValue750(activity, 29);
                    h.topPriceLayout.setLayoutParams(eLayoutParams2);

                    LinearLayout.LayoutParams moneyTagParam = (LinearLayout.LayoutParams)h.moneyTagText.getLayoutParams();
                    moneyTagParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 2);
                    h.moneyTagText.setLayoutParams(moneyTagParam);
                    h.moneyTagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 34));

                    LinearLayout.LayoutParams moneyParam = (LinearLayout.LayoutParams)h.discountText.getLayoutParams();
                    h.discountText.setMaxWidth(DPIUtil.getWidthByDesignValue750(activity, 220));
                    moneyParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 2);
                    h.discountText.setLayoutParams(moneyParam);
                    h.discountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 80));

                    LinearLayout.LayoutParams zheParam = (LinearLayout.LayoutParams)h.zheText.getLayoutParams();
                    zheParam.bottomMargin = DPIUtil.getWidthByDesignValue750(activity, 7);
                    h.zheText.setLayoutParams(zheParam);
                    h.zheText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 34));

                    // The info block here is 275 units wide, narrower than the 380 units of the
                    // shop layout, because it sits to the right of the large price block.
                    RelativeLayout.LayoutParams eLayoutParams3 = (RelativeLayout.LayoutParams)h.infoLayout.getLayoutParams();
                    eLayoutParams3.width = DPIUtil.getWidthByDesignValue750(activity, 275);
                    eLayoutParams3.setMargins(DPIUtil.getWidthByDesignValue750(activity, 10), DPIUtil.getWidthByDesignValue750(activity, 40), 0, 0);
                    h.infoLayout.setLayoutParams(eLayoutParams3);

                    LinearLayout.LayoutParams eLayoutParams4 = (LinearLayout.LayoutParams) h.nameText.getLayoutParams();
                    h.nameText.setLayoutParams(eLayoutParams4);
                    h.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 26));

                    LinearLayout.LayoutParams quotaParam = (LinearLayout.LayoutParams)h.descText.getLayoutParams();
                    quotaParam.topMargin = DPIUtil.getWidthByDesignValue750(activity, 8);
                    h.descText.setLayoutParams(quotaParam);
                    h.descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

                    RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) h.btnText.getLayoutParams();
                    btnParam.width = DPIUtil.getWidthByDesignValue750(activity, 140);
                    btnParam.height = DPIUtil.getWidthByDesignValue750(activity, 52);
                    btnParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 20);
                    btnParam.topMargin = DPIUtil.getWidthByDesignValue750(activity, 39);
                    h.btnText.setLayoutParams(btnParam);
                    h.btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

                    RelativeLayout.LayoutParams statusParam = (RelativeLayout.LayoutParams) h.statusIcon.getLayoutParams();
                    statusParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 134);
                    h.statusIcon.setLayoutParams(statusParam);

                    RelativeLayout.LayoutParams eLayoutParams14 = (RelativeLayout.LayoutParams)h.leftLabelText.getLayoutParams();
                    eLayoutParams14.height = DPIUtil.getWidthByDesignValue750(activity, 28);
                    eLayoutParams14.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 40);
                    h.leftLabelText.setLayoutParams(eLayoutParams14);
                    h.leftLabelText.setPadding(DPIUtil.getWidthByDesignValue750(activity, 6), 0, DPIUtil.getWidthByDesignValue750(activity, 6), 0);
                    h.leftLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 20));

                    LinearLayout.LayoutParams eLayoutParams6 = (LinearLayout.LayoutParams) h.bottomLayout.getLayoutParams();
                    eLayoutParams6.height = DPIUtil.getWidthByDesignValue750(activity, 280);
                    h.bottomLayout.setLayoutParams(eLayoutParams6);
                    h.bottomLayout.setPadding(0, DPIUtil.getWidthByDesignValue750(activity, 16), 0, 0);

                    LinearLayout.LayoutParams prodParam1 = (LinearLayout.LayoutParams)h.product1.getLayoutParams();
                    prodParam1.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 26);
                    h.product1.setLayoutParams(prodParam1);

                    LinearLayout.LayoutParams prodParam2 = (LinearLayout.LayoutParams)h.product2.getLayoutParams();
                    prodParam2.leftMargin = DPIUtil.getWidthByDesignValue750(activity, 25);
                    prodParam2.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 25);
                    h.product2.setLayoutParams(prodParam2);

                    LinearLayout.LayoutParams prodParam3 = (LinearLayout.LayoutParams)h.product3.getLayoutParams();
                    prodParam3.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 26);
                    h.product3.setLayoutParams(prodParam3);

                    // Title rows show the bean's title where shop rows show shopInfo.shopName, so
                    // this branch does not need shopInfo to be present.
                    h.nameText.setText(item.title);
                    h.discountText.setText(item.discount);
                    h.descText.setText(item.quota);

                    // Null first and holder second selects the title-layout branches in
                    // bindCouponItem, which are also the only branches that recolour nameText.
                    bindCouponItem(item, null, h);

                    break;
                }

                // 一行两个券
                case 3: {
                    CouponPairHolder h = (CouponPairHolder) holder;
                    FeedsInfo.CouponListBean item = couponList.get(position);

                    if (h == null || item == null) break;

                    // A pair row shows exactly entries 0 and 1 of compCouponList; a null list or
                    // one with fewer than two entries throws here, and the catch leaves both
                    // halves as they were. Entries beyond the second are not shown.
                    FeedsInfo.CompCouponListBean eLeftCoupon = item.compCouponList.get(0);
                    FeedsInfo.CompCouponListBean eRightCoupon = item.compCouponList.get(1);

                    // Each half is a CompactCouponHolder wrapped around its own sub-view, so both
                    // halves go through the same bindCompCoupon logic independently of each other.
                    bindCompCoupon(eLeftCoupon, h.leftItem);
                    bindCompCoupon(eRightCoupon, h.rightItem);

                    break;
                }

                // 活动入口
                case 4: {
                    ImageHolder h = (ImageHolder) holder;
                    FeedsInfo.CouponListBean eCouponData = couponList.get(position);
                    if (h == null || eCouponData == null) {
                        break;
                    }
                    // Fresh RelativeLayout params replace whatever the XML declared for the image,
                    // so any margins or layout rules there are dropped. The MATCH_PARENT width
                    // given to the constructor is then overwritten with the app width in pixels,
                    // and the height is 220 design units.
                    RelativeLayout.LayoutParams eLayoutParams12 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DPIUtil.getWidthByDesignValue750(activity, 220));
                    eLayoutParams12.width  = DPIUtil.getAppWidth(activity);
                    eLayoutParams12.height = DPIUtil.getWidthByDesignValue750(activity, 220);
                    h.image.setLayoutParams(eLayoutParams12);
                    // source must be non-null for a banner bean; otherwise this line throws, and
                    // the catch leaves the row without a new image or click listener.
                    JDImageUtils.displayImage(eCouponData.source.imgUrl, h.image);
                    // The click listener receives the adapter and the whole bean, not just the
                    // image URL.
                    h.image.setOnClickListener(new ActiveBannerClickListener(this, eCouponData));
                    break;
                }
            }
        } catch (Exception e) {
            if(Log.D){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // setCouponList never stores null, so the check only matters for the field's own state;
        // when the loading bean is present it counts as one item.
        return couponList == null ? 0 : couponList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type field decides the layout. The 0 returned for a null list would reach
        // the default branch of onCreateViewHolder, though getItemCount reports no items in that
        // case.
        return couponList == null ? 0 : couponList.get(position).type;
    }

    /**
     * 显示加载样式
     */
    public void showLoading() {
        // 先移除样式
        removeLoading();

        // Removing first means repeated calls do not stack loading rows, and the loading bean
        // always ends up last, after the coupons. removeLoading already calls
        // notifyDataSetChanged, so one showLoading triggers two full refreshes, each rebinding
        // every visible row.
        couponList.add(loadingItem);

        notifyDataSetChanged();
    }

    /**
     * 设置列表数据，保存列表的副本。
     * @param dataList 券列表数据。
     */
    public void setCouponList(List<FeedsInfo.CouponListBean> dataList) {
        // Only an ArrayList is copied. clone gives a new list holding the same bean objects, so
        // later adds and removes on the caller's list do not reach the adapter, while changes to
        // the beans themselves do. Null or any other List type leaves the adapter with an empty
        // list. Nothing is notified here, and a loading bean in the old list is dropped unless the
        // new list contains it.
        if (dataList != null && dataList instanceof ArrayList) {
            couponList = (ArrayList<FeedsInfo.CouponListBean>) ((ArrayList<FeedsInfo.CouponListBean>)dataList).clone();
        } else {
            couponList = new ArrayList<>();
        }
    }

    /**
     * 获取券列表
     */
    public List<FeedsInfo.CouponListBean> getCouponList() {
        // Returns the adapter's own list, not a copy: adding to or removing from it changes what
        // the adapter reports, and the RecyclerView learns of it only at the next notify call.
        return this.couponList;
    }

    /**
     * 移除加载样式
     */
    public void removeLoading() {
        // Finds the first bean whose type is 99, matching by type rather than by identity with
        // loadingItem, so a data bean carrying type 99 would be removed the same way. Only one
        // bean is removed per call.
        int index = -1;
        for (int i = 0; i < couponList.size(); i++) {
            if (couponList.get(i).type == 99) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // index is an int, so List.remove(int) removes by position here rather than the
            // remove(Object) overload.
            couponList.remove(index);
        }

        // Notifies even when no loading bean was found, so calling this on a list without one
        // still rebinds every visible row.
        notifyDataSetChanged();
    }

    /**
     * 绑定券信息
     * @param eCouponData 券数据。
     * @param eItem1 店铺券布局。
     * @param eItem2 标题券布局。
     */
    private void bindCouponItem(FeedsInfo.CouponListBean eCouponData, IconCouponHolder eItem1, NameCouponHolder eItem2) {
        // Applies the state-dependent part of a shop or title row: the price marker, the corner
        // label or plus icon, the button's text, colours, background and action from grabStatus,
        // and the product previews from skuList. One holder is expected; if both are passed, the
        // shop holder wins in every branch. Returns without changes when both holders are null or
        // the bean is null.
        if ((eItem1 == null && eItem2 == null) || eCouponData == null) {
            return;
        }

        // These two references point into whichever holder is present, so the couponType
        // visibility switch below is written once for both layouts.
        View eMoneyTag = null, eZhe = null;
        if (eItem1 != null) {
            eMoneyTag = eItem1.moneyTagText;
            eZhe = eItem1.zheText;
        } else {
            eMoneyTag = eItem2.moneyTagText;
            eZhe = eItem2.zheText;
        }

        // couponType 3 shows zheText and hides the money tag; every other value, including 0, does
        // the reverse. Example: couponType 1 leaves moneyTag VISIBLE and zheText GONE. Both views
        // are set on each call, so a recycled holder never keeps the previous row's choice.
        if (eCouponData.couponType == 3) {
            eMoneyTag.setVisibility(View.GONE);
            eZhe.setVisibility(View.VISIBLE);
        } else {
            eMoneyTag.setVisibility(View.VISIBLE);
            eZhe.setVisibility(View.GONE);
        }

        // A non-empty tagName takes precedence over the plus icon: the label shows and the icon is
        // hidden even when ynPlus is 1. With no tagName, the icon shows only when ynPlus is
        // exactly 1 and is hidden for 0 or any other value.
        if (eItem1 != null) {
            if (!TextUtils.isEmpty(eCouponData.tagName)) {
                eItem1.leftLabelText.setText(eCouponData.tagName);
                eItem1.leftLabelText.setVisibility(View.VISIBLE);
                eItem1.plusIcon.setVisibility(View.GONE);
            } else {
                eItem1.leftLabelText.setVisibility(View.GONE);
                if (eCouponData.ynPlus == 1) {
                    eItem1.plusIcon.setVisibility(View.VISIBLE);
                } else {
                    eItem1.plusIcon.setVisibility(View.GONE);
                }
            }
        } else {
            if (!TextUtils.isEmpty(eCouponData.tagName)) {
                eItem2.leftLabelText.setText(eCouponData.tagName);
                eItem2.leftLabelText.setVisibility(View.VISIBLE);
                eItem2.plusIcon.setVisibility(View.GONE);
            } else {
                eItem2.leftLabelText.setVisibility(View.GONE);
                if (eCouponData.ynPlus == 1) {
                    eItem2.plusIcon.setVisibility(View.VISIBLE);
                } else {
                    eItem2.plusIcon.setVisibility(View.GONE);
                }
            }
        }

        // Both listeners are built on every bind, and the switch attaches only one of them. The
        // button listener also receives eItem1, which is null for title rows.
        CouponButtonClickListener eButtonClickListener = new CouponButtonClickListener(this, eCouponData, eItem1);
        UseRuleClickListener eUseRuleClickListener = new UseRuleClickListener(this, eCouponData);

        // 根据券领取状态来设置按钮样式
        switch (eCouponData.grabStatus) {
            // 已领取，去使用
            case 1: {
                // Status 1: light top background, the received stamp, button text 去使用 with the
                // use-rule listener. The price and description texts keep the same colour as the
                // default grab state, unlike status 3.
                if (eItem1 != null) {
                    eItem1.statusIcon.setVisibility(View.VISIBLE);
                    eItem1.itemTop.setBackgroundResource(R.drawable.new_coupon_item_long_top_light_bg);
                    eItem1.statusIcon.setBackgroundResource(R.drawable.new_coupon_item_long_received_bg);
                    eItem1.btnText.setText("去使用");
                    eItem1.btnText.setTextColor(Color.parseColor("#FD561C"));
                    eItem1.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_light_btn);
                    eItem1.btnText.setOnClickListener(eUseRuleClickListener);

                    eItem1.discountText.setTextColor(Color.parseColor("#FE3333"));
                    eItem1.moneyTagText.setTextColor(Color.parseColor("#FE3333"));
                    eItem1.zheText.setTextColor(Color.parseColor("#FE3333"));
                    eItem1.descText.setTextColor(Color.parseColor("#FE3333"));
                } else {
                    eItem2.statusIcon.setVisibility(View.VISIBLE);
                    eItem2.statusIcon.setBackgroundResource(R.drawable.new_coupon_item_long_received_bg);
                    eItem2.itemTop.setBackgroundResource(R.drawable.new_coupon_item_long_top_light_bg);
                    eItem2.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_light_btn);
                    eItem2.btnText.setText("去使用");
                    eItem2.btnText.setTextColor(Color.parseColor("#FD561C"));
                    eItem2.btnText.setOnClickListener(eUseRuleClickListener);

                    eItem2.moneyTagText.setTextColor(Color.parseColor("#FE3333"));
                    eItem2.discountText.setTextColor(Color.parseColor("#FE3333"));
                    eItem2.zheText.setTextColor(Color.parseColor("#FE3333"));
                    eItem2.descText.setTextColor(Color.parseColor("#FE3333"));
                    eItem2.nameText.setTextColor(Color.parseColor("#FE3333"));
                }

                break;
            }

            // 无券，进场看看
            case 3: {
                // Status 3 shares the light backgrounds and the use-rule listener with status 1,
                // but shows the no-coupon stamp and the button text 进场看看, and sets the price and
                // description texts to #999999.
                if (eItem1 != null) {
                    eItem1.statusIcon.setVisibility(View.VISIBLE);
                    eItem1.itemTop.setBackgroundResource(R.drawable.new_coupon_item_long_top_light_bg);
                    eItem1.statusIcon.setBackgroundResource(R.drawable.new_coupon_item_long_no_coupon_bg);
                    eItem1.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_light_btn);
                    eItem1.btnText.setText("进场看看");
                    eItem1.btnText.setTextColor(Color.parseColor("#FD561C"));
                    eItem1.btnText.setOnClickListener(eUseRuleClickListener);

                    eItem1.discountText.setTextColor(Color.parseColor("#999999"));
                    eItem1.moneyTagText.setTextColor(Color.parseColor("#999999"));
                    eItem1.zheText.setTextColor(Color.parseColor("#999999"));
                    eItem1.descText.setTextColor(Color.parseColor("#999999"));
                } else {
                    eItem2.statusIcon.setVisibility(View.VISIBLE);
                    eItem2.statusIcon.setBackgroundResource(R.drawable.new_coupon_item_long_no_coupon_bg);
                    eItem2.itemTop.setBackgroundResource(R.drawable.new_coupon_item_long_top_light_bg);
                    eItem2.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_light_btn);
                    eItem2.btnText.setText("进场看看");
                    eItem2.btnText.setTextColor(Color.parseColor("#FD561C"));
                    eItem2.btnText.setOnClickListener(eUseRuleClickListener);

                    eItem2.moneyTagText.setTextColor(Color.parseColor("#999999"));
                    eItem2.discountText.setTextColor(Color.parseColor("#999999"));
                    eItem2.zheText.setTextColor(Color.parseColor("#999999"));
                    eItem2.descText.setTextColor(Color.parseColor("#999999"));
                    eItem2.nameText.setTextColor(Color.parseColor("#999999"));
                }

                break;
            }

            // 立即领取
            default: {
                // Any other grabStatus, including 0 and unknown values, shows the grab state: dark
                // top and button backgrounds, no status stamp, white button text and the
                // CouponButtonClickListener.
                if (eItem1 != null) {
                    eItem1.itemTop.setBackgroundResource(R.drawable.new_coupon_item_long_top_dark_bg);
                    eItem1.statusIcon.setVisibility(View.GONE);
                    eItem1.btnText.setText("立即领取");
                    eItem1.btnText.setTextColor(Color.parseColor("#ffffff"));
                    eItem1.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_dark_btn);
                    eItem1.btnText.setOnClickListener(eButtonClickListener);

                    eItem1.discountText.setTextColor(Color.parseColor("#FE3333"));
                    eItem1.moneyTagText.setTextColor(Color.parseColor("#FE3333"));
                    eItem1.zheText.setTextColor(Color.parseColor("#FE3333"));
                    eItem1.descText.setTextColor(Color.parseColor("#FE3333"));
                } else {
                    eItem2.itemTop.setBackgroundResource(R.drawable.new_coupon_item_long_top_dark_bg);
                    eItem2.statusIcon.setVisibility(View.GONE);
                    eItem2.btnText.setText("立即领取");
                    eItem2.btnText.setTextColor(Color.parseColor("#ffffff"));
                    eItem2.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_dark_btn);
                    eItem2.btnText.setOnClickListener(eButtonClickListener);

                    eItem2.moneyTagText.setTextColor(Color.parseColor("#FE3333"));
                    eItem2.discountText.setTextColor(Color.parseColor("#FE3333"));
                    eItem2.zheText.setTextColor(Color.parseColor("#FE3333"));
                    eItem2.descText.setTextColor(Color.parseColor("#FE3333"));
                    eItem2.nameText.setTextColor(Color.parseColor("#FE3333"));
                }

                break;
            }
        }

        // The batch id and a layout code, "1" for shop rows and "2" for title rows, go into every
        // product click listener, so each product tap carries the coupon and the row style it came
        // from.
        String eActivityID = eCouponData.batchId;
        String eType = null;
        ProductPreviewHolder eHolder1 = null, eHolder2 = null, eHolder3 = null;

        if (eItem1 != null) {
            // FontsUtil style 4099 is applied to the money tag and the discount on every bind, in
            // both layouts alike.
            FontsUtil.changeTextFont(eItem1.moneyTagText, 4099);
            FontsUtil.changeTextFont(eItem1.discountText, 4099);
            eHolder1 = eItem1.productHolder1;
            eHolder2 = eItem1.productHolder2;
            eHolder3 = eItem1.productHolder3;
            eType = "1";
        } else {
            FontsUtil.changeTextFont(eItem2.moneyTagText, 4099);
            FontsUtil.changeTextFont(eItem2.discountText, 4099);
            eHolder1 = eItem2.productHolder1;
            eHolder2 = eItem2.productHolder2;
            eHolder3 = eItem2.productHolder3;
            eType = "2";
        }

        // All three previews are resized even when fewer SKUs exist, so empty previews keep their
        // 200-unit image slots after the clearing loop below empties them.
        eHolder1.applyLayoutParams();
        eHolder2.applyLayoutParams();
        eHolder3.applyLayoutParams();

        // 设置活动商品
        for (int i = 0; i < eCouponData.skuList.size(); i++) {
            // Only the first three SKUs are shown, and the loop stops at the fourth. Previews
            // beyond skuList.size() are cleared below. A null skuList throws here, after the
            // colours and listeners above have been set.
            FeedsInfo.SkuListBean eSKUData = eCouponData.skuList.get(i);
            // SKU indexes 0, 1 and 2 go to previews 1, 2 and 3 in that order.
            if (i == 0) {
                bindSkuItem(eCouponData, eActivityID, eType, eSKUData, eHolder1);
            } else if (i == 1) {
                bindSkuItem(eCouponData, eActivityID, eType, eSKUData, eHolder2);
            } else if (i == 2) {
                bindSkuItem(eCouponData, eActivityID, eType, eSKUData, eHolder3);
            } else {
                break;
            }
        }
        // The array lets the clearing loop pick previews by index. The loop starts at
        // skuList.size(): with 1 SKU it clears indexes 1 and 2, with 0 SKUs all three, and with 3
        // or more none. setController(null) removes the drawee's image, and the listener is
        // removed so an empty slot does nothing when tapped.
        ProductPreviewHolder[] eHolders = {eHolder1, eHolder2, eHolder3};
        for (int i = eCouponData.skuList.size(); i < 3; i++) {
            eHolders[i].image.setController(null);
            eHolders[i].image.setOnClickListener(null);
            eHolders[i].priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定商品信息
     * @param eCouponData 券信息。
     * @param eActivityID 券批次ID。
     * @param eType 券样式类型(1:店铺券;2:标题券;)。
     * @param eSKUData 商品数据。
     * @param eHolder 商品展示布局。
     */
    private void bindSkuItem(FeedsInfo.CouponListBean eCouponData, String eActivityID, String eType, FeedsInfo.SkuListBean eSKUData, ProductPreviewHolder eHolder) {
        // Fills one product preview from a SKU and wires a tap on its image to a
        // ProductClickListener built from the SKU, the layout code, the batch id and the coupon.
        // When the bean, the SKU or the holder is null it returns at once, and the preview keeps
        // whatever it showed before.
        if (eCouponData == null || eSKUData == null || eHolder == null) {
            return;
        }

        // Font style 4099 is applied to the currency symbol and the price text before the price is
        // set.
        FontsUtil.changeTextFont(eHolder.tagText, 4099);
        FontsUtil.changeTextFont(eHolder.priceText, 4099);

        // An empty skuImg skips the image load and leaves the drawee as it was.
        if(!TextUtils.isEmpty(eSKUData.skuImg)){
            JDImageUtils.displayImage(eSKUData.skuImg, eHolder.image);
        }

        // 设置价格符号
        eHolder.tagText.setText("¥");

        // The currency symbol is always set, but the price block that holds it is visible only
        // when price is non-empty.
        if (!TextUtils.isEmpty(eSKUData.price)) {
            eHolder.priceText.setText(eSKUData.price);
            eHolder.priceLayout.setVisibility(View.VISIBLE);
        } else {
            eHolder.priceLayout.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, replacing any listener left by a previous row.
        eHolder.image.setOnClickListener(new ProductClickListener(this, eSKUData, eType, eActivityID, eCouponData));
    }

    /**
     * 绑定超级券
     * @param eCouponData 券数据。
     * @param eItem 券布局。
     */
    private void bindCompCoupon(FeedsInfo.CompCouponListBean eCouponData, CompactCouponHolder eItem) {
        // Binds one half of a pair row: fixed sizes, the first SKU's image, name and price, the
        // coupon's discount and markers, the label or plus icon, the product-image click, and a
        // button whose text, colours and listener follow grabStatus. Returns without changes for a
        // null bean or holder.
        if (eCouponData == null || eItem == null) {
            return;
        }

        // Sizes are applied again on every bind because the holder may have been recycled from any
        // earlier pair row.
        eItem.applyLayoutParams();

        // Only the first SKU is shown. With a null or empty list, only the price block is hidden;
        // the image and name keep what the view held before.
        if (eCouponData.skuList != null && eCouponData.skuList.size() > 0) {
            FeedsInfo.SkuListBean eSKUData = eCouponData.skuList.get(0);

            // 商品图片
            if (!TextUtils.isEmpty(eSKUData.skuImg)) {
                JDImageUtils.displayImage(eSKUData.skuImg, eItem.productImage);
            }

            // 商品名称
            if (!TextUtils.isEmpty(eSKUData.skuName)) {
                eItem.productNameText.setText(eSKUData.skuName);
            }

            // 商品价格
            if (!TextUtils.isEmpty(eSKUData.price)) {
                eItem.productPriceText.setText(eSKUData.price);
                eItem.productPriceLayout.setVisibility(View.VISIBLE);
            } else {
                eItem.productPriceLayout.setVisibility(View.GONE);
            }
        } else {
            eItem.productPriceLayout.setVisibility(View.GONE);
        }

        // Both currency markers are set on each bind. As in bindCouponItem, couponType 3 hides the
        // discount marker and shows zheText instead, and any other value does the reverse.
        eItem.discountText.setText(eCouponData.discount);
        eItem.descText.setText(eCouponData.quota);
        eItem.productTagText.setText("￥");
        eItem.discountTagText.setText("￥");
        if (eCouponData.couponType == 3) {
            eItem.discountTagText.setVisibility(View.GONE);
            eItem.zheText.setVisibility(View.VISIBLE);
        } else {
            eItem.discountTagText.setVisibility(View.VISIBLE);
            eItem.zheText.setVisibility(View.GONE);
        }

        // Font style 4099 is applied to both currency markers and both number texts on each bind.
        FontsUtil.changeTextFont(eItem.productTagText, 4099);
        FontsUtil.changeTextFont(eItem.discountTagText, 4099);
        FontsUtil.changeTextFont(eItem.productPriceText, 4099);
        FontsUtil.changeTextFont(eItem.discountText, 4099);

        // 团模式下处理按钮样式
        if (eCouponData.type == 12) {
            eItem.btnText.setBackgroundResource(R.drawable.new_coupon_feeds_group_btn);
        } else {
            eItem.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_dark_btn);
        }

        // Same rule as the long rows: a non-empty tagName shows the label and hides the plus icon,
        // otherwise the icon shows only when ynPlus is 1.
        if (!TextUtils.isEmpty(eCouponData.tagName)) {
            eItem.leftLabelText.setText(eCouponData.tagName);
            eItem.leftLabelText.setVisibility(View.VISIBLE);
            eItem.plusIcon.setVisibility(View.GONE);
        } else {
            eItem.leftLabelText.setVisibility(View.GONE);
            if (eCouponData.ynPlus == 1) {
                eItem.plusIcon.setVisibility(View.VISIBLE);
            } else {
                eItem.plusIcon.setVisibility(View.GONE);
            }
        }

        // 默认隐藏团图标
        eItem.groupIcon.setVisibility(View.GONE);

        // 设置点击事件，商品图片
        eItem.productImage.setOnClickListener(new CompCouponClickListener(this, eCouponData));

        // Four listeners are built on each bind, each holding the adapter and this bean, and the
        // switch attaches one of them to the button. groupIcon is hidden just above, so only
        // status 11 turns it back on.
        CompCouponGrabClickListener eGrabClickListener = new CompCouponGrabClickListener(this, eCouponData);
        CompCouponUseRuleClickListener eUseRuleClickListener = new CompCouponUseRuleClickListener(this, eCouponData);
        CompCouponUseUrlClickListener eUseUrlClickListener = new CompCouponUseUrlClickListener(this, eCouponData);
        GrabClickListener eGroupGrab = new GrabClickListener(this, eCouponData);

        // 根据领取状态设置按钮样式
        switch (eCouponData.grabStatus) {
            // 立即领取
            case 0: {
                // Status 0 and the default branch set the same state: grab listener, white text on
                // the dark button, dark top, and the grab-state colours for prices.
                eItem.statusIcon.setVisibility(View.GONE);
                eItem.btnText.setText("立即领取");
                eItem.btnText.setTextColor(Color.WHITE);
                eItem.btnText.setOnClickListener(eGrabClickListener);
                eItem.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_dark_btn);
                eItem.itemTop.setBackgroundResource(R.drawable.new_coupon_item_small_top_dark_bg);

                eItem.discountText.setTextColor(Color.parseColor("#FE3333"));
                eItem.discountTagText.setTextColor(Color.parseColor("#FE3333"));
                eItem.zheText.setTextColor(Color.parseColor("#FE3333"));
                eItem.descText.setTextColor(Color.parseColor("#FE3333"));

                break;
            }

            // 开团
            case 10: {
                // Status 10 keeps the dark top and the grab-state colours, but uses the group
                // button background and GrabClickListener.
                eItem.statusIcon.setVisibility(View.GONE);
                eItem.btnText.setText("点我开团");
                eItem.btnText.setTextColor(Color.WHITE);
                eItem.btnText.setOnClickListener(eGroupGrab);
                eItem.btnText.setBackgroundResource(R.drawable.new_coupon_feeds_group_btn);
                eItem.itemTop.setBackgroundResource(R.drawable.new_coupon_item_small_top_dark_bg);

                eItem.discountText.setTextColor(Color.parseColor("#FE3333"));
                eItem.discountTagText.setTextColor(Color.parseColor("#FE3333"));
                eItem.zheText.setTextColor(Color.parseColor("#FE3333"));
                eItem.descText.setTextColor(Color.parseColor("#FE3333"));

                break;
            }

            // 查看详情
            case 11: {
                // Status 11 is the only branch that shows groupIcon, and it sends the button tap
                // to the use-url listener.
                eItem.statusIcon.setVisibility(View.GONE);
                eItem.btnText.setText("查看详情");
                eItem.btnText.setTextColor(Color.WHITE);
                eItem.btnText.setOnClickListener(eUseUrlClickListener);
                eItem.btnText.setBackgroundResource(R.drawable.new_coupon_feeds_group_btn);
                eItem.groupIcon.setVisibility(View.VISIBLE);
                eItem.itemTop.setBackgroundResource(R.drawable.new_coupon_item_small_top_dark_bg);

                eItem.discountText.setTextColor(Color.parseColor("#FE3333"));
                eItem.discountTagText.setTextColor(Color.parseColor("#FE3333"));
                eItem.zheText.setTextColor(Color.parseColor("#FE3333"));
                eItem.descText.setTextColor(Color.parseColor("#FE3333"));

                break;
            }

            // 去使用
            case 1: {
                // Statuses 1 and 3 both attach the use-rule listener with light backgrounds and
                // #FD561C button text. They differ in the stamp, the button text, and status 3's
                // #999999 price and description colours.
                eItem.statusIcon.setVisibility(View.VISIBLE);
                eItem.statusIcon.setBackgroundResource(R.drawable.new_coupon_item_small_received_bg);
                eItem.btnText.setText("去使用");
                eItem.btnText.setTextColor(Color.parseColor("#FD561C"));
                eItem.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_light_btn);
                eItem.btnText.setOnClickListener(eUseRuleClickListener);
                eItem.itemTop.setBackgroundResource(R.drawable.new_coupon_item_small_top_light_bg);

                eItem.discountText.setTextColor(Color.parseColor("#FE3333"));
                eItem.discountTagText.setTextColor(Color.parseColor("#FE3333"));
                eItem.zheText.setTextColor(Color.parseColor("#FE3333"));
                eItem.descText.setTextColor(Color.parseColor("#FE3333"));

                break;
            }

            // 进场
            case 3: {
                eItem.statusIcon.setVisibility(View.VISIBLE);
                eItem.statusIcon.setBackgroundResource(R.drawable.new_coupon_item_small_no_coupon_bg);
                eItem.btnText.setText("进场看看");
                eItem.btnText.setTextColor(Color.parseColor("#FD561C"));
                eItem.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_light_btn);
                eItem.btnText.setOnClickListener(eUseRuleClickListener);
                eItem.itemTop.setBackgroundResource(R.drawable.new_coupon_item_small_top_light_bg);

                eItem.discountText.setTextColor(Color.parseColor("#999999"));
                eItem.discountTagText.setTextColor(Color.parseColor("#999999"));
                eItem.zheText.setTextColor(Color.parseColor("#999999"));
                eItem.descText.setTextColor(Color.parseColor("#999999"));

                break;
            }

            // 立即领取
            default: {
                // Unknown statuses fall back to the same grab state as status 0.
                eItem.statusIcon.setVisibility(View.GONE);
                eItem.btnText.setText("立即领取");
                eItem.btnText.setTextColor(Color.WHITE);
                eItem.btnText.setOnClickListener(eGrabClickListener);
                eItem.btnText.setBackgroundResource(R.drawable.new_coupon_bg_sign_dark_btn);
                eItem.itemTop.setBackgroundResource(R.drawable.new_coupon_item_small_top_dark_bg);

                eItem.discountText.setTextColor(Color.parseColor("#FE3333"));
                eItem.discountTagText.setTextColor(Color.parseColor("#FE3333"));
                eItem.zheText.setTextColor(Color.parseColor("#FE3333"));
                eItem.descText.setTextColor(Color.parseColor("#FE3333"));

                break;
            }
        }
    }

    /** 加载样式 */
    protected static final class LoadingHolder extends RecyclerView.ViewHolder {
        /**
         * No child views are looked up; the loading layout is displayed as inflated and never
         * bound.
         */
        public LoadingHolder(View view) {
            super(view);
        }
    }

    /** 活动入口 */
    public static final class ImageHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        public ImageHolder(View view) {
            super(view);
            // coupon_image must have a RelativeLayout parent, because onBindViewHolder gives it
            // RelativeLayout params.
            image  = view.findViewById(R.id.coupon_image);
        }
    }

    /** 店铺券布局 */
    protected final class IconCouponHolder extends RecyclerView.ViewHolder {
        /**
         * Root item view, which receives the shop click listener on each type-1 bind.
         */
        private LinearLayout layout;
        private RelativeLayout itemTop;
        private SimpleDraweeView iconImage;
        private LinearLayout infoLayout;
        private LinearLayout priceLayout;
        private TextView nameText;
        private TextView moneyTagText;
        private TextView discountText;
        private TextView zheText;
        private TextView descText;
        private TextView btnText;
        private ImageView statusIcon;
        private LinearLayout bottomLayout;
        private View product1;
        private View product2;
        private View product3;
        /**
         * Wrappers over product1 to product3, resized and filled by bindCouponItem and
         * bindSkuItem.
         */
        private ProductPreviewHolder productHolder1;
        private ProductPreviewHolder productHolder2;
        private ProductPreviewHolder productHolder3;
        private TextView leftLabelText;
        private ImageView plusIcon;

        /**
         * Looks up every view that the type-1 bind and bindCouponItem touch, once per inflated
         * view. Each of the three product views gets a ProductPreviewHolder that finds the same
         * child ids inside its own sub-view. An id missing from the layout leaves a null field,
         * which throws during a later bind inside the catch.
         */
        public IconCouponHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.coupon_item_layout);
            itemTop = view.findViewById(R.id.coupon_item_top);
            iconImage = view.findViewById(R.id.coupon_icon);
            infoLayout = view.findViewById(R.id.ll_coupon_info);
            priceLayout = view.findViewById(R.id.ll_price);
            nameText = view.findViewById(R.id.coupon_top_name);
            moneyTagText = view.findViewById(R.id.coupon_top_moneytag);
            discountText = view.findViewById(R.id.coupon_top_discount);
            zheText = view.findViewById(R.id.coupon_top_zhe);
            descText = view.findViewById(R.id.coupon_top_desc);
            btnText = view.findViewById(R.id.coupon_top_btn);
            statusIcon = view.findViewById(R.id.coupon_top_status);
            bottomLayout = view.findViewById(R.id.coupon_item_bottom);
            product1 = view.findViewById(R.id.coupon_product1);
            product2 = view.findViewById(R.id.coupon_product2);
            product3 = view.findViewById(R.id.coupon_product3);
            productHolder1 = new ProductPreviewHolder(product1);
            productHolder2 = new ProductPreviewHolder(product2);
            productHolder3 = new ProductPreviewHolder(product3);
            leftLabelText = view.findViewById(R.id.coupon_top_left_label);
            plusIcon = (ImageView) view.findViewById(R.id.coupon_top_plus_icon);
        }
    }

    /** 标题券布局 */
    protected final class NameCouponHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private RelativeLayout itemTop;
        private LinearLayout topPriceLayout;
        private LinearLayout infoLayout;
        private TextView nameText;
        private TextView moneyTagText;
        private TextView discountText;
        private TextView zheText;
        private TextView descText;
        private TextView btnText;
        private ImageView statusIcon;
        private LinearLayout bottomLayout;
        private View product1;
        private View product2;
        private View product3;
        private ProductPreviewHolder productHolder1;
        private ProductPreviewHolder productHolder2;
        private ProductPreviewHolder productHolder3;
        private TextView leftLabelText;
        private ImageView plusIcon;

        /**
         * Uses the same ids as the shop holder except that coupon_top_price_layout replaces
         * coupon_icon and ll_price. layout is looked up here, but the type-2 bind attaches no
         * listener to it.
         */
        public NameCouponHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.coupon_item_layout);
            itemTop = view.findViewById(R.id.coupon_item_top);
            topPriceLayout = view.findViewById(R.id.coupon_top_price_layout);
            infoLayout = view.findViewById(R.id.ll_coupon_info);
            nameText = view.findViewById(R.id.coupon_top_name);
            moneyTagText = view.findViewById(R.id.coupon_top_moneytag);
            discountText = view.findViewById(R.id.coupon_top_discount);
            zheText = view.findViewById(R.id.coupon_top_zhe);
            descText = view.findViewById(R.id.coupon_top_desc);
            btnText = view.findViewById(R.id.coupon_top_btn);
            statusIcon = view.findViewById(R.id.coupon_top_status);
            bottomLayout = view.findViewById(R.id.coupon_item_bottom);
            product1 = view.findViewById(R.id.coupon_product1);
            product2 = view.findViewById(R.id.coupon_product2);
            product3 = view.findViewById(R.id.coupon_product3);
            productHolder1 = new ProductPreviewHolder(product1);
            productHolder2 = new ProductPreviewHolder(product2);
            productHolder3 = new ProductPreviewHolder(product3);
            leftLabelText = view.findViewById(R.id.coupon_top_left_label);
            plusIcon = (ImageView) view.findViewById(R.id.coupon_top_plus_icon);
        }
    }

    /** 商品预览 */
    protected final class ProductPreviewHolder {
        private SimpleDraweeView image;
        private LinearLayout priceLayout;
        private TextView tagText;
        private TextView priceText;

        /**
         * A plain wrapper rather than a ViewHolder, whose lookups are scoped to one product
         * sub-view so the three previews can reuse the same child ids. It is an inner class, which
         * lets applyLayoutParams read the adapter's activity.
         */
        public ProductPreviewHolder(View view) {
            image = view.findViewById(R.id.coupon_product_icon);
            priceLayout = view.findViewById(R.id.coupon_product_price_layout);
            tagText = view.findViewById(R.id.coupon_product_tag);
            priceText = view.findViewById(R.id.coupon_product_price);
        }

        /**
         * Sets the image to 200 by 200 design units and gives the price block the same 200-unit
         * width with an 8-unit top gap. The price text is larger than its currency symbol, 30
         * against 20 units. bindCouponItem calls this on all three previews before binding SKUs.
         */
        public void applyLayoutParams() {
            LinearLayout.LayoutParams imgParam = (LinearLayout.LayoutParams)image.getLayoutParams();
            imgParam.width = DPIUtil.getWidthByDesignValue750(activity, 200);
            imgParam.height = DPIUtil.getWidthByDesignValue750(activity, 200);
            image.setLayoutParams(imgParam);

            LinearLayout.LayoutParams priceParam = (LinearLayout.LayoutParams) priceLayout.getLayoutParams();
            priceParam.width = DPIUtil.getWidthByDesignValue750(activity, 200);
            priceParam.topMargin = DPIUtil.getWidthByDesignValue750(activity, 8);
            priceLayout.setLayoutParams(priceParam);

            LinearLayout.LayoutParams priceTagParam = (LinearLayout.LayoutParams) tagText.getLayoutParams();
            priceTagParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 4);
            tagText.setLayoutParams(priceTagParam);
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 20));

            priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 30));
        }
    }

    /** 绑定超级券 */
    public final class CompactCouponHolder {
        private RelativeLayout itemTop;
        private TextView discountText;
        private TextView discountTagText;
        private TextView zheText;
        private TextView descText;
        private TextView btnText;
        private ImageView statusIcon;
        private RelativeLayout itemBottom;
        private SimpleDraweeView productImage;
        private LinearLayout infoLayout;
        private LinearLayout discountLayout;
        private LinearLayout productPriceLayout;
        private TextView productPriceText;
        private TextView productTagText;
        private TextView productNameText;
        private TextView leftLabelText;
        private ImageView plusIcon;
        private ImageView groupIcon;

        /**
         * Wraps one half of a pair row; CouponPairHolder can call this private constructor because
         * both are members of CouponAdapter. Lookups are scoped to the half's own view, so both
         * halves share the same child ids.
         */
        private CompactCouponHolder(View view) {
            itemTop = view.findViewById(R.id.coupon_item_top);
            discountText = view.findViewById(R.id.coupon_top_discount);
            discountTagText = view.findViewById(R.id.coupon_top_discount_tag);
            zheText = view.findViewById(R.id.coupon_top_zhe);
            descText = view.findViewById(R.id.coupon_top_desc);
            btnText = view.findViewById(R.id.coupon_top_btn);
            statusIcon = view.findViewById(R.id.coupon_top_status);
            itemBottom = view.findViewById(R.id.coupon_item_bottom);
            productImage = view.findViewById(R.id.coupon_product);
            infoLayout = view.findViewById(R.id.ll_coupon_Info);
            discountLayout = view.findViewById(R.id.ll_discount);
            productPriceLayout = view.findViewById(R.id.coupon_product_price_layout);
            productPriceText = view.findViewById(R.id.coupon_product_price);
            productTagText = view.findViewById(R.id.coupon_product_tag);
            productNameText = view.findViewById(R.id.coupon_product_name);
            leftLabelText = view.findViewById(R.id.coupon_top_left_label);
            plusIcon = (ImageView) view.findViewById(R.id.coupon_top_plus_icon);
            groupIcon = (ImageView) view.findViewById(R.id.coupon_top_group_icon);
        }

        /**
         * Fixed geometry for a compact coupon: a 129-unit top with a 140 by 52 button, and a
         * 450-unit bottom with 12 units of top padding that holds a 300 by 300 product image. Name
         * and price blocks below it match its 300-unit width. bindCompCoupon calls this on every
         * bind.
         */
        public void applyLayoutParams() {
            LinearLayout.LayoutParams eLayoutParams8 = (LinearLayout.LayoutParams) itemTop.getLayoutParams();
            eLayoutParams8.height = DPIUtil.getWidthByDesignValue750(activity, 129);
            itemTop.setLayoutParams(eLayoutParams8);

            RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) btnText.getLayoutParams();
            btnParam.width = DPIUtil.getWidthByDesignValue750(activity, 140);
            btnParam.height = DPIUtil.getWidthByDesignValue750(activity, 52);
            btnParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 20);
            btnParam.topMargin = DPIUtil.getWidthByDesignValue750(activity, 34);
            btnText.setLayoutParams(btnParam);
            btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 26));

            RelativeLayout.LayoutParams statusParam = (RelativeLayout.LayoutParams) statusIcon.getLayoutParams();
            statusParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 119);
            statusIcon.setLayoutParams(statusParam);

            RelativeLayout.LayoutParams eLayoutParams3 = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
            eLayoutParams3.width = DPIUtil.getWidthByDesignValue750(activity, 164);
            eLayoutParams3.height = DPIUtil.getWidthByDesignValue750(activity, 84);
            eLayoutParams3.setMargins(DPIUtil.getWidthByDesignValue750(activity, 16), DPIUtil.getWidthByDesignValue750(activity, 6), 0, 0);
            infoLayout.setLayoutParams(eLayoutParams3);

            LinearLayout.LayoutParams eLayoutParams11 = (LinearLayout.LayoutParams)discountLayout.getLayoutParams();
            eLayoutParams11.height = DPIUtil.getWidthByDesignValue750(activity, 52);
            discountLayout.setLayoutParams(eLayoutParams11);

            LinearLayout.LayoutParams discountTagParam = (LinearLayout.LayoutParams) discountTagText.getLayoutParams();
            discountTagParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 4);
            discountTagText.setLayoutParams(discountTagParam);
            discountTagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

            LinearLayout.LayoutParams discountParam = (LinearLayout.LayoutParams)discountText.getLayoutParams();
            discountParam.rightMargin = DPIUtil.getWidthByDesignValue750(activity, 4);
            discountText.setLayoutParams(discountParam);
            discountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 40));

            zheText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));


            LinearLayout.LayoutParams eLayoutParams7 = (LinearLayout.LayoutParams)descText.getLayoutParams();
            eLayoutParams7.height = DPIUtil.getWidthByDesignValue750(activity, 32);
            descText.setLayoutParams(eLayoutParams7);
            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 20));

            RelativeLayout.LayoutParams eLayoutParams14 = (RelativeLayout.LayoutParams)leftLabelText.getLayoutParams();
            eLayoutParams14.height = DPIUtil.getWidthByDesignValue750(activity, 28);
            leftLabelText.setLayoutParams(eLayoutParams14);
            leftLabelText.setPadding(DPIUtil.getWidthByDesignValue750(activity, 6), 0, DPIUtil.getWidthByDesignValue750(activity, 6), 0);
            leftLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 20));

            LinearLayout.LayoutParams eLayoutParams9 = (LinearLayout.LayoutParams)itemBottom.getLayoutParams();
            eLayoutParams9.height = DPIUtil.getWidthByDesignValue750(activity, 450);
            itemBottom.setLayoutParams(eLayoutParams9);
            itemBottom.setPadding(0, DPIUtil.getWidthByDesignValue750(activity, 12), 0, 0);

            RelativeLayout.LayoutParams eLayoutParams10 = (RelativeLayout.LayoutParams)productImage.getLayoutParams();
            eLayoutParams10.width = DPIUtil.getWidthByDesignValue750(activity, 300);
            eLayoutParams10.height = DPIUtil.getWidthByDesignValue750(activity, 300);
            productImage.setLayoutParams(eLayoutParams10);

            RelativeLayout.LayoutParams eLayoutParams2 = (RelativeLayout.LayoutParams)productNameText.getLayoutParams();
            eLayoutParams2.width = DPIUtil.getWidthByDesignValue750(activity, 300);
            eLayoutParams2.topMargin = DPIUtil.getWidthByDesignValue750(activity, 8);
            productNameText.setLayoutParams(eLayoutParams2);
            productNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 24));

            RelativeLayout.LayoutParams eLayoutParams5 = (RelativeLayout.LayoutParams)productPriceLayout.getLayoutParams();
            eLayoutParams5.width = DPIUtil.getWidthByDesignValue750(activity, 300);
            eLayoutParams5.topMargin = DPIUtil.getWidthByDesignValue750(activity, 12);
            productPriceLayout.setLayoutParams(eLayoutParams5);

            productTagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 20));
            productTagText.setPadding(0, 0, 0, DPIUtil.getWidthByDesignValue750(activity, 4));
            productPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPIUtil.getWidthByDesignValue750(activity, 28));
        }
    }

    /** 一行两个券样式Holder */
    public final class CouponPairHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private View leftView;
        private View rightView;
        private CompactCouponHolder leftItem;
        private CompactCouponHolder rightItem;

        /**
         * Splits the row into coupon_item_left and coupon_item_right and builds a
         * CompactCouponHolder for each; onBindViewHolder binds them to compCouponList entries 0
         * and 1.
         */
        public CouponPairHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.coupon_item_layout);
            leftView = view.findViewById(R.id.coupon_item_left);
            rightView = view.findViewById(R.id.coupon_item_right);

            leftItem = new CompactCouponHolder(leftView);
            rightItem = new CompactCouponHolder(rightView);
        }
    }
}

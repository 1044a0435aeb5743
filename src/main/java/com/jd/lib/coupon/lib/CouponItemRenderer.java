/*
 * Binds coupon list rows for an adapter. getItemView picks a layout by view type and fills a guide
 * banner, a scenario-marketing row, a tag row or a full coupon card, while getBetaItemView fills a
 * simpler card layout. Both stamp the entity's style and fromType, call parse with sourceId and
 * sourceTag, and pass the load callback to the shared presenter before binding. A recycled row
 * keeps its running AnimatorSetHelper and CountdownController in view tags, and each bind cancels
 * them. When switched on with the enable methods, binding also collects exposure strings that
 * callers read through the getters.
 */
package com.jd.lib.coupon.lib;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.util.CountdownController;
import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.integrate.IntegrateContract;
import com.jd.lib.coupon.lib.integrate.IntegratePresenterImpl;
import com.jd.lib.coupon.lib.integrate.IntegrateViewImpl;
import com.jd.lib.coupon.lib.integrate.MoreActivity;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.ScenarioMap;
import com.jd.lib.coupon.lib.ui.ViewCache;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.FontsUtil;

import java.util.List;

/**
 * 优惠券列表item的bind view的实现
 */
public final class CouponItemRenderer {

    /**
     * Left-to-right gradients built from the entity's white and promotion color pairs, with
     * rounded left corners set in the constructor. They replace the card's left layer only below
     * API 16, where GradientDrawable.setColors is not available.
     */
    private final GradientDrawable whiteBackground;
    private final GradientDrawable promoteBackground;
    /**
     * Both are passed to every CouponEntity.parse call, and sourceId also prefixes the string
     * returned by getPromoTrackingIds.
     */
    public String sourceId = "";
    public String sourceTag = "";
    boolean pendingRefresh;
    String pageKey = "";
    BaseActivity activity;
    // 是否是领券中心->更多优惠活动
    boolean isMoreActivity;
    // 领券中心->更多优惠活动来源，非更多优惠活动时为0
    final int moreActivityType;
    private int fromType;
    /**
     * True when the screen is at least 360 dp wide. The bottom image of a received coupon is shown
     * and positioned only in that case.
     */
    private final boolean isWideScreen;
    private final int expandIconLeftMargin;
    private final int foldLeftMargin;
    private final int expandMargin;
    private final int expandItemLeftMargin;
    private final int expandPadding;
    private final int foldPadding;
    private final int foldWidth;
    private final int foldHeight;
    private final int expandWidth;
    private final int expandHeight;
    private final int takeStrokeWidth;
    private final int countDownStrokeWidth;
    private final int limitMarginTop;
    private final int limitExpandMarginTop;
    private final int limitMarginLeft;
    private final int limitExpandMarginLeft;
    private final int valueMarginLeft;
    private final int valueExpandMarginLeft;
    private final int paddingTopDip;
    private final int paddingSmallDip;
    private final int paddingBottomDip;
    private final int paddingSmallBottomDip;
    private final int paddingLeftDip;
    private final int paddingRightDip;
    /**
     * Loaded once in the constructor. When it is null, every setTypeface call in getItemView is
     * skipped and the layouts keep their own fonts.
     */
    private Typeface typeface;
    /**
     * Created and linked once in the constructor. The binder draws scenario rows (view type 3),
     * and each bind replaces only the presenter's callback.
     */
    private IntegrateContract.IntegrateView scenarioBinder;
    private IntegratePresenterImpl integrateTracker;
    /**
     * Highest positions already written to indexTrackingIds and promoTrackingIds. A position is
     * appended only when it is larger, so scrolling back up adds no duplicates.
     */
    private int lastIndex;
    private int lastPromoIndex;
    /**
     * Each flag stays off until its enable method is called, and each guards the matching tracking
     * string below.
     */
    private boolean trackIndexEnabled = false;
    private boolean trackTagEnabled = false;
    private boolean trackPromoEnabled = false;
    private String indexTrackingIds = "";
    private String tagTrackingIds = "";
    private String promoTrackingIds = "";

    /**
     * All dimension resources are read into fields once here, so binding a row does not look them
     * up again. The screen width decides isWideScreen, and the scenario binder and presenter are
     * created and connected to the fragment.
     */
    public CouponItemRenderer(BaseActivity activity, Fragment fragment) {
        this.whiteBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, CouponEntity.WHITE_COLORS);
        this.promoteBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, CouponEntity.PROMOTE_COLORS);
        this.activity = activity;
        // isMoreActivity is set only when the host is a MoreActivity. Its getParentPos then
        // becomes moreActivityType; otherwise moreActivityType stays 0.
        this.isMoreActivity = (activity == null) ? false : activity instanceof MoreActivity;
        this.moreActivityType = isMoreActivity ? ((MoreActivity) activity).getParentPos() : 0;
        Resources resources = activity.getResources();
        float dp;
        // The width in dp is the default display's pixel width divided by the density. For
        // example, 1080 px at density 3.0 gives 360 dp.
        try {
            Display disp = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dispm = new DisplayMetrics();
            disp.getMetrics(dispm);
            dp = dispm.widthPixels / resources.getDisplayMetrics().density;
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
            // If reading the display throws, 360 dp is assumed, which makes isWideScreen true.
            dp = 360;
        }
        // The 360 dp bound is inclusive: exactly 360 counts as wide, while 1080 px at density 3.5
        // (about 308 dp) does not.
        isWideScreen = dp < 360 ? false : true;
        typeface = FontsUtil.getTypeFace(activity, 4099);
        expandIconLeftMargin = resources.getDimensionPixelSize(R.dimen.coupon_iv_expand_left_margin);
        foldLeftMargin = resources.getDimensionPixelSize(R.dimen.coupon_iv_fold_left_margin);
        expandMargin = resources.getDimensionPixelSize(R.dimen.coupon_iv_expand_margin);
        expandItemLeftMargin = resources.getDimensionPixelSize(R.dimen.coupon_iv_expand_left_margin);
        expandPadding = resources.getDimensionPixelSize(R.dimen.coupon_iv_expand_padding);
        foldPadding = resources.getDimensionPixelSize(R.dimen.coupon_iv_fold_padding);
        foldWidth = resources.getDimensionPixelSize(R.dimen.coupon_iv_fold_width);
        // The fold and expand icon sizes are square, so each height reuses its width dimension.
        foldHeight = this.foldWidth;
        expandWidth = resources.getDimensionPixelSize(R.dimen.coupon_iv_expand_width);
        expandHeight = this.expandWidth;
        takeStrokeWidth = resources.getDimensionPixelSize(R.dimen.coupon_take_stroke_width);
        countDownStrokeWidth = resources.getDimensionPixelSize(R.dimen.coupon_cd_stroke_width);
        limitMarginTop = resources.getDimensionPixelSize(R.dimen.coupon_limit_margin_top);
        limitExpandMarginTop = resources.getDimensionPixelSize(R.dimen.coupon_limit_expand_margin_top_down);
        limitMarginLeft = resources.getDimensionPixelSize(R.dimen.coupon_limit_margin_left);
        limitExpandMarginLeft = resources.getDimensionPixelSize(R.dimen.coupon_limit_expand_margin_left);
        valueMarginLeft = resources.getDimensionPixelSize(R.dimen.coupon_value_margin_left);
        valueExpandMarginLeft = resources.getDimensionPixelSize(R.dimen.coupon_value_expand_margin_left);
        //设置背景的圆角角度
        int radius = resources.getDimensionPixelSize(R.dimen.coupon_left_radius);
        // GradientDrawable radii come as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. Only the two left corners are rounded, and the right edge stays square.
        float[] radii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        whiteBackground.setCornerRadii(radii);
        promoteBackground.setCornerRadii(radii);
        // Row paddings in pixels for applyItemPadding: 10 dp at the top and bottom, 5 dp next to a
        // guide picture, 8 dp on the left and 10 dp on the right.
        paddingTopDip = DPIUtil.dip2px(10);
        paddingSmallDip = DPIUtil.dip2px(5);
        paddingBottomDip = DPIUtil.dip2px(10);
        paddingSmallBottomDip = DPIUtil.dip2px(5);
        paddingLeftDip = DPIUtil.dip2px(8);
        paddingRightDip = DPIUtil.dip2px(10);
        // The fragment reaches the presenter only here, so a renderer stays tied to the fragment
        // it was built with.
        scenarioBinder = new IntegrateViewImpl(this.activity);
        integrateTracker = new IntegratePresenterImpl(this.activity);
        integrateTracker.setFragment(fragment);
        scenarioBinder.setPresenter(integrateTracker);
    }

    /**
     * Stored here and copied onto every entity bound by getItemView or getBetaItemView, before
     * parse runs.
     */
    public final void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * View types: 1 is a guide banner, 3 a scenario row, 4 a tag row, 5 a coupon card with a
     * header banner, and 2 or any other value a coupon card. itemView may be a recycled row of the
     * same type, so every optional child of a card is first hidden and every style value reset,
     * then shown again only for the current item's state. A new conditional child must follow the
     * same reset-then-show pattern, or it carries over from an earlier item.
     */
    public final View getItemView(BaseAdapter adapter, List<CouponEntity> list, int position, View itemView, LoadListener callback, int viewType) {
        CouponEntity item = list.get(position);
        // The entity gets style 1 here (getBetaItemView uses 2) and the current fromType before
        // parse is called with sourceId and sourceTag.
        item.style = 1;
        item.fromType = fromType;
        item.parse(sourceId, sourceTag, true);
        integrateTracker.setCallback(callback);
        // isBeta selects the alternative "b" styling. It holds only for non-promotion coupons
        // while the global showHotWords switch is on. A promotion coupon is therefore always drawn
        // in the default style, and the non-beta drawables below are always set for it.
        boolean isBeta = !item.isPromote && CouponConfig.getInstance().showHotWords;
        boolean hasHeader = (viewType == 5);
        // A layout is inflated only for a fresh row. A recycled row keeps the layout it was first
        // inflated with, so for the default type the choice reflects isBeta at that first bind.
        if (itemView == null) {
            // 引导图
            if (viewType == 1) {
                itemView = View.inflate(activity, R.layout.coupon_list_item_guide, null);
            } else if (viewType == 2) {
                itemView = View.inflate(activity, R.layout.coupon_list_item, null);
            } else if (viewType == 3) {
                itemView = View.inflate(activity, R.layout.coupon_list_item_integrate, null);
            } else if (viewType == 4) {
                itemView = View.inflate(activity, R.layout.coupon_tag_layout, null);
            } else if (viewType == 5) {
                itemView = View.inflate(activity, R.layout.coupon_list_item_b_with_header, null);
            } else {
                if (isBeta) {
                    itemView = View.inflate(activity, R.layout.coupon_list_item_b, null);
                } else {
                    itemView = View.inflate(activity, R.layout.coupon_list_item, null);
                }
            }
        }
        if (viewType == 1) {
            SimpleDraweeView guideImg = ViewCache.findCachedView(itemView, R.id.coupon_banner_view);
            // An empty URL leaves the image the recycled view already had. The click listener is
            // attached in every case.
            String imgUrl = list.get(position).guidePicture;
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageUtils.loadDraweeImage(imgUrl, guideImg);
            }
            guideImg.setOnClickListener(new JumpClickListener(this, item));
        } else if (viewType == 3) { // 情景营销引导图
            View itemAll = ViewCache.findCachedView(itemView, R.id.coupon_item_all);
            applyItemPadding(list, position, itemAll);
            // A scenario row without a map gets padding but no binding.
            if (item.map != null) {
                scenarioBinder.bindView(itemAll, item.map, position);
            }
            // Index tracking builds an underscore-joined list of increasing positions. For
            // example, binds at positions 3, 5, 4 and 7 give "3_5_7", because 4 is not larger than
            // lastIndex 5.
            if (trackIndexEnabled) {
                if (TextUtils.isEmpty(indexTrackingIds)) {
                    indexTrackingIds += String.valueOf(position);
                    lastIndex = position;
                } else if (position > lastIndex) {
                    indexTrackingIds = indexTrackingIds + "_" + position;
                    lastIndex = position;
                }
            }
        } else if (viewType == 4) {
            FlexboxLayout tagList = ViewCache.findCachedView(itemView, R.id.coupon_tag_list);
            TextView tagTitle = ViewCache.findCachedView(itemView, R.id.coupon_tag_title);
            // Tags are rebuilt only when the row has no children, has no stored ScenarioMap tag,
            // or its stored scenarioId is null or differs from the item's. A recycled row that
            // already shows the same scenario keeps its tag views and listeners. A row whose item
            // has no tags is emptied.
            if (item.scenarioMap != null && item.scenarioMap.tags != null && item.scenarioMap.tags.size() > 0) {
                if (tagList.getChildCount() > 0) {
                    Object tag = tagList.getTag(R.id.coupon_tag_view);
                    if (tag != null && tag instanceof ScenarioMap) {
                        if (((ScenarioMap) tag).scenarioId == null || !((ScenarioMap) tag).scenarioId.equals(item.scenarioMap.scenarioId)) {
                            tagList.removeAllViews();
                            bindTags(item, tagTitle, tagList, position);
                        }
                    } else {
                        tagList.removeAllViews();
                        bindTags(item, tagTitle, tagList, position);
                    }
                } else {
                    bindTags(item, tagTitle, tagList, position);
                }
            } else {
                tagList.removeAllViews();
            }
            // Tag tracking is written once, from the first tag row bound after enabling, as
            // position, tag count and the tag texts joined by "#". For example, position 2 with
            // two tags gives "2_2_" followed by both texts.
            if (trackTagEnabled) {
                if (TextUtils.isEmpty(tagTrackingIds)) {
                    tagTrackingIds = String.valueOf(position)
                            + "_"
                            + (item.scenarioMap != null && item.scenarioMap.tags != null ? item.scenarioMap.tags.size() : 0)
                            + "_"
                            + (item.scenarioMap != null && item.scenarioMap.tags != null ? CouponUtils.join(item.scenarioMap.tags, "#", new TagTextProvider(this)) : "");
                }
            }
        } else {
            if (viewType == 5) {
                SimpleDraweeView headerImg = ViewCache.findCachedView(itemView, R.id.coupon_banner_view);
                // Loading the header image is wrapped, so a failure there does not stop the rest
                // of the card from binding.
                try {
                    if (item.couponAct != null && !TextUtils.isEmpty(item.couponAct.androidImg)) {
                        String imgUrl = item.couponAct.androidImg;
                        if (!TextUtils.isEmpty(imgUrl)) {
                            ImageUtils.loadDraweeImage(imgUrl, headerImg);
                        }
                    }
                } catch (Throwable e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
            }
            // Each new, larger position appends one buildTrackingCode entry, joined by "_". The
            // first entry is accepted at any position, but later positions of 500 or more are not
            // appended.
            if (trackPromoEnabled) {
                if (TextUtils.isEmpty(promoTrackingIds)) {
                    promoTrackingIds += buildTrackingCode(position, item);
                    lastPromoIndex = position;
                } else if (position < 500 && position > lastPromoIndex) {
                    promoTrackingIds = promoTrackingIds + "_" + buildTrackingCode(position, item);
                    lastPromoIndex = position;
                }
            }
            View itemAll = ViewCache.findCachedView(itemView, R.id.coupon_item_all);
            View itemLayout = ViewCache.findCachedView(itemView, R.id.coupon_item_layout);
            SimpleDraweeView bottomImageView = ViewCache.findCachedView(itemView, R.id.coupon_bottom_view);
            SimpleDraweeView middleImageView = ViewCache.findCachedView(itemView, R.id.coupon_middle_view);
            SimpleDraweeView topImageView = ViewCache.findCachedView(itemView, R.id.coupon_top_view);
            TextView number = ViewCache.findCachedView(itemView, R.id.coupon_item_quota);
            TextView limit = ViewCache.findCachedView(itemView, R.id.coupon_item_limit);
            RelativeLayout takeLayout = ViewCache.findCachedView(itemView, R.id.coupon_item_take);
            TextView value = ViewCache.findCachedView(itemView, R.id.coupon_item_value);
            TextView valueMian = ViewCache.findCachedView(itemView, R.id.coupon_item_value_mian);
            TextView valueZhe = ViewCache.findCachedView(itemView, R.id.coupon_item_value_zhe);
            TextView takeTextView = ViewCache.findCachedView(itemView, R.id.coupon_item_taketext);
            TextView needBean = ViewCache.findCachedView(itemView, R.id.coupon_item_needbean);
            TextView limitExpandTv = ViewCache.findCachedView(itemView, R.id.coupon_item_limit_expand);
            TextView leftLabelTextView = ViewCache.findCachedView(itemView, R.id.coupon_left_label);
            View yqgLayout = ViewCache.findCachedView(itemView, R.id.coupon_item_yqg_layout);
            TextView tvYQGText = ViewCache.findCachedView(yqgLayout, R.id.coupon_item_yqg_text);
            ImageView ivYQGImg = ViewCache.findCachedView(yqgLayout, R.id.coupon_item_yqg_iv);
            TextView countDownLimitTextView = ViewCache.findCachedView(itemView, R.id.coupon_count_down_limit);
            TextView countDownReminderTextView = ViewCache.findCachedView(itemView, R.id.coupon_count_down_reminder);
            ViewGroup countDownContainer = ViewCache.findCachedView(itemView, R.id.coupon_count_down_layout);
            TextView countDownHh = ViewCache.findCachedView(countDownContainer, R.id.coupon_hh);
            TextView countDownMm = ViewCache.findCachedView(countDownContainer, R.id.coupon_mm);
            TextView countDownSs = ViewCache.findCachedView(countDownContainer, R.id.coupon_ss);
            TextView leftDot = ViewCache.findCachedView(countDownContainer, R.id.left_dot);
            TextView rightDot = ViewCache.findCachedView(countDownContainer, R.id.right_dot);
            // The countdown colon dots are recolored on every bind, even when no countdown is
            // shown, so a recycled row matches the current style.
            int color = isBeta ? 0xFFF23030 : 0xFFFFFFFF;
            leftDot.setTextColor(color);
            rightDot.setTextColor(color);
            TextView progressHintTextView = ViewCache.findCachedView(itemView, R.id.coupon_progress_text);
            TextView progressUnitTextView = ViewCache.findCachedView(itemView, R.id.coupon_progress_yq);
            CouponProgressView progressView = ViewCache.findCachedView(itemView, R.id.coupon_progress);
            TextView beanTextView = ViewCache.findCachedView(itemView, R.id.coupon_bean_text);
            TextView beanUnitTextView = ViewCache.findCachedView(itemView, R.id.coupon_bean_yq);
            CouponBeanView couponBeanView = ViewCache.findCachedView(itemView, R.id.coupon_bean);
            View couponSeal = ViewCache.findCachedView(itemView, R.id.coupon_seal_yl);
            View plusIconView = ViewCache.findCachedView(itemView, R.id.coupon_item_plus_iv);
            // A running expand animation from the item this row showed before is cancelled first.
            // The helper stays in the tag and is reused if the new item animates.
            Object tagExpand = itemView.getTag(R.id.coupon_expand_tag);
            AnimatorSetHelper animatorSetHelper = (tagExpand != null && tagExpand instanceof AnimatorSetHelper) ? (AnimatorSetHelper) tagExpand : null;
            if (animatorSetHelper != null) {
                animatorSetHelper.cancelAnimation();
            }
            // The countdown controller is only read here. It is cancelled further down, just
            // before a new countdown may be created.
            Object countDownTag = itemView.getTag(R.id.coupon_count_tag);
            CountdownController countDownController = (countDownTag != null && countDownTag instanceof CountdownController) ? (CountdownController) countDownTag : null;
            // coupon_seal_yl
            if (couponSeal != null) {
                couponSeal.setVisibility(View.GONE);
            }
            // Every optional part is hidden here and shown again only by the state branches below.
            // The seal is checked for null because it may be missing from a layout.
            progressHintTextView.setVisibility(View.GONE);
            progressUnitTextView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            beanTextView.setVisibility(View.GONE);
            beanUnitTextView.setVisibility(View.GONE);
            couponBeanView.setVisibility(View.GONE);
            needBean.setVisibility(View.GONE);
            countDownLimitTextView.setVisibility(View.GONE);
            countDownContainer.setVisibility(View.GONE);
            countDownReminderTextView.setVisibility(View.GONE);
            yqgLayout.setVisibility(View.GONE);
            // The three amount views are all hidden, then one is shown again: only sortType 2 uses
            // valueMian. The same value-or-valueMian choice repeats for every later text, color,
            // typeface, margin and visibility change, so all of those expressions must stay in
            // step.
            value.setVisibility(View.GONE);
            valueZhe.setVisibility(View.GONE);
            valueMian.setVisibility(View.GONE);
            (item.sortType == 2 ? valueMian : value).setVisibility(View.VISIBLE);

            if (typeface != null) {
                (item.sortType == 2 ? valueMian : value).setTypeface(typeface);
                number.setTypeface(typeface);
                if (countDownHh != null) {
                    countDownHh.setTypeface(typeface);
                }
                if (countDownMm != null) {
                    countDownMm.setTypeface(typeface);
                }
                if (countDownSs != null) {
                    countDownSs.setTypeface(typeface);
                }
                if (progressHintTextView != null) {
                    progressHintTextView.setTypeface(typeface);
                }
                if (beanTextView != null) {
                    beanTextView.setTypeface(typeface);
                }
                if (needBean != null) {
                    needBean.setTypeface(typeface);
                }
                if (limitExpandTv != null) {
                    limitExpandTv.setTypeface(typeface);
                }
            }

            // A header row (type 5) keeps its layout's padding; every other card gets padding from
            // its list position.
            if (!hasHeader) {
                applyItemPadding(list, position, itemAll);
            }
            try {
                String androidImgUrl = item.androidImgUrl;
                // The GIF plays only when a GIF URL exists and the coupon was not already received
                // at an earlier bind. Once receiveFlag and lastReceiveFlag are both 1, or when
                // there is no GIF, the static image is used, or the default logo if that URL is
                // empty.
                if ((item.receiveFlag == 1 && item.lastReceiveFlag == 1) || TextUtils.isEmpty(item.gifImgUrl)) {
                    if (!TextUtils.isEmpty(androidImgUrl)) {
                        ImageUtils.loadDraweeImage(androidImgUrl, topImageView);
                    } else {
                        topImageView.setImageResource(R.drawable.coupon_item_logo);
                    }
                } else {
                    EntityImageListener listener = new EntityImageListener(this, item);
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setControllerListener(listener);
                    topImageView.setController(builder.setUri(Uri.parse(item.gifImgUrl)).build());
                }
            } catch (Throwable e) {
                if (Log.D) {
                    e.printStackTrace();
                }
            }
            // state 1 forces the rate to 100 before the progress and bean views read it.
            if (item.state == 1) {
                item.rate = 100;
            }
            (item.sortType == 2 ? valueMian : value).setText(item.denoString);
            // The discount text is shown only when it is non-empty; otherwise valueZhe stays
            // hidden from the reset above.
            if (!TextUtils.isEmpty(item.discountStr)) {
                valueZhe.setVisibility(View.VISIBLE);
                valueZhe.setText(item.discountStr);
            }
            // The plus icon needs labelPriority "2", while the left label further down needs "1",
            // so at most one of them is shown.
            plusIconView.setVisibility("2".equals(item.labelPriority) ? View.VISIBLE : View.GONE);
            limit.setText(item.limitStr);
            number.setText(item.quotaString);
            int light = item.lightColor;
            int dark = item.darkColor;
            Drawable takeBg = takeTextView.getBackground();
            GradientDrawable takeTextGradientDrawable = null;
            // The default style needs a GradientDrawable behind the take button, so a missing or
            // different background is first replaced by the resource. The drawable is mutated
            // before recoloring so that its white fill and dark stroke do not change other views
            // sharing the same drawable state. The mutated instance is kept in
            // takeTextGradientDrawable and applied again at the end of the method, because a later
            // setBackgroundResource replaces it.
            if (!isBeta) {
                if (takeBg == null || !(takeBg instanceof GradientDrawable)) {
                    takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take);
                }
                if (takeTextView.getBackground() != null) {
                    takeTextGradientDrawable = (GradientDrawable) takeTextView.getBackground().mutate();
                    takeTextGradientDrawable.setColor(0xFFFFFFFF);//白色底色
                    takeTextGradientDrawable.setStroke(takeStrokeWidth, dark);//描边
                }
            }
            // The limit margins and value margin go back to their collapsed defaults on every
            // bind. Only the branch for a received coupon without success images moves them to the
            // expanded positions.
            limit.setLines(2);
            RelativeLayout.LayoutParams limitLp = (RelativeLayout.LayoutParams) limit.getLayoutParams();
            limitLp.topMargin = limitMarginTop;
            limitLp.leftMargin = limitMarginLeft;
            LinearLayout.LayoutParams valueLp = (LinearLayout.LayoutParams) (item.sortType == 2 ? valueMian : value).getLayoutParams();
            valueLp.leftMargin = valueMarginLeft;

            // The card background must be a LayerDrawable with left and right GradientDrawable
            // layers. The drawable and each layer are mutated so that recoloring one row does not
            // recolor every row that uses the same resource.
            if (!isBeta) {
                Drawable layoutBg = itemLayout.getBackground();
                if (layoutBg == null || !(layoutBg instanceof LayerDrawable)) {
                    itemLayout.setBackgroundResource(R.drawable.coupon_item_b_n);
                }
            }
            LayerDrawable layerDrawable = null;
            GradientDrawable aGradientDrawable = null;
            GradientDrawable bGradientDrawable = null;
            if (!isBeta) {
                layerDrawable = (LayerDrawable) itemLayout.getBackground().mutate();
                aGradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.coupon_item_left).mutate();
                bGradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.coupon_item_right).mutate();
                if (!item.isPromote) {
                    // setColors exists only from API 16, so older versions swap in the prebuilt
                    // whiteBackground as the left layer instead. The right layer takes the
                    // entity's light color.
                    if (Build.VERSION.SDK_INT >= 16) {
                        aGradientDrawable.setColors(CouponEntity.WHITE_COLORS);
                    } else {
                        layerDrawable.setDrawableByLayerId(R.id.coupon_item_left, whiteBackground);
                    }
                    bGradientDrawable.setColor(item.lightColor);
                }
            }

            // In the beta style, each sortType group picks its own take button, quota background
            // and progress text color. The groups are {0,1}, {2}, {3,5,6,7} and {4}, and any other
            // sortType keeps whatever the recycled row had. The same grouping repeats for progress
            // colors, amount colors, bean colors, the need-bean color and the static helpers, so a
            // new sortType must be added to each of them.
            if (isBeta) {
                takeTextView.setTextColor(0xFFFFFFFF);
                setSizeDip(takeTextView, 70, 23);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) number.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                number.setLayoutParams(params);
                int hP = DPIUtil.dip2px(4);
                int vP = DPIUtil.dip2px(2);
                number.setPadding(hP, vP, hP, vP);
                if (item.sortType == 0 || item.sortType == 1) {
                    takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take_jd);
                    number.setBackgroundColor(0xFFFFF4EB);
                    progressHintTextView.setTextColor(0xFFF23030);
                    progressUnitTextView.setTextColor(0xFFF23030);
                } else if (item.sortType == 2) {
                    takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take_m);
                    progressHintTextView.setTextColor(0xFF30C85A);
                    progressUnitTextView.setTextColor(0xFF30C85A);
                    number.setBackgroundColor(0x00000000);
                } else if (item.sortType == 3 || item.sortType == 5 || item.sortType == 6 || item.sortType == 7) {
                    takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take_bt);
                    number.setBackgroundColor(0x3FF1E7C7);
                    progressHintTextView.setTextColor(0xFFBF984F);
                    progressUnitTextView.setTextColor(0xFFBF984F);
                } else if (item.sortType == 4) {
                    takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take_dj);
                    number.setBackgroundColor(0xFFA3EAB7);
                    progressHintTextView.setTextColor(0xFF45AF4E);
                    progressUnitTextView.setTextColor(0xFF45AF4E);
                }
            } else {
                // The default style sizes the button to 59.5 by 24 dp and gives the quota a fixed
                // width. The button background set here is replaced at the end of the method by
                // the mutated take drawable.
                setSizeDip(takeTextView, 59.5f, 24);
                takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take);
                number.setBackgroundColor(0x00000000);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) number.getLayoutParams();
                params.width = activity.getResources().getDimensionPixelSize(R.dimen.coupon_quota_width);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                number.setLayoutParams(params);
                int hP = DPIUtil.dip2px(2);
                int vP = 0;
                number.setPadding(hP, vP, hP, vP);
                takeTextView.setTextColor(dark);
                progressHintTextView.setTextColor(0xFFFFFFFF);
                progressUnitTextView.setTextColor(0xFFFFFFFF);
            }

            // Beta progress colors follow the sortType groups. In the default style the track uses
            // the dark color and the progress uses white.
            if (isBeta) {
                if (item.sortType == 0 || item.sortType == 1) {
                    progressView.setTrackColor(0xFFFFD5D5);
                    progressView.setProgressColor(0xFFF23030);
                } else if (item.sortType == 2) {
                    progressView.setTrackColor(0xFFB1E9C1);
                    progressView.setProgressColor(0xFF30C85A);
                } else if (item.sortType == 3 || item.sortType == 5 || item.sortType == 6 || item.sortType == 7) {
                    progressView.setTrackColor(0xFFF1E8C8);
                    progressView.setProgressColor(0xFFBF984F);
                } else if (item.sortType == 4) {
                    progressView.setTrackColor(0xFFC0E3CA);
                    progressView.setProgressColor(0xFF45AF4E);
                }
            } else {
                progressView.setTrackColor(dark);
                progressView.setProgressColor(0xFFFFFFFF);
            }
            takeLayout.setVisibility(View.VISIBLE);
            takeTextView.setVisibility(View.VISIBLE);
            limit.setVisibility(View.VISIBLE);
            number.setVisibility(View.VISIBLE);
            // 图片有三个
            if (isWideScreen) {
                // There are three image slots: the top icon, the middle one and the bottom one.
                // The bottom one is touched only on wide screens, so on narrow screens it keeps
                // the visibility from its layout.
                bottomImageView.setVisibility(View.GONE);
            }
            middleImageView.setVisibility(View.GONE);
            topImageView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams fIvLp = (RelativeLayout.LayoutParams) topImageView.getLayoutParams();
            // Even and odd positions alternate between two fold backgrounds. The top icon then
            // returns to the folded size, padding and margin, which the received branch may
            // enlarge.
            if (position % 2 == 0) {
                topImageView.setBackgroundResource(R.drawable.coupon_item_ic_bg_fold2);
            } else {
                topImageView.setBackgroundResource(R.drawable.coupon_item_ic_bg_fold3);
            }
            topImageView.setPadding(foldPadding, foldPadding, foldPadding, foldPadding);
            fIvLp.width = foldWidth;
            fIvLp.height = foldHeight;
            fIvLp.leftMargin = foldLeftMargin;
            limitExpandTv.setVisibility(View.GONE);
            leftLabelTextView.setVisibility(View.GONE);
            // The default style clears the take area background, while beta uses the right-side
            // resource, which the received branch may replace.
            if (!isBeta) {
                if (Build.VERSION.SDK_INT >= 16) {
                    takeLayout.setBackground(null);
                } else {
                    takeLayout.setBackgroundDrawable(null);
                }
            } else {
                takeLayout.setBackgroundResource(R.drawable.coupon_item_bg_right);
            }
            // A promotion coupon is never beta, so layerDrawable and both gradient layers are
            // non-null here. The text turns white, the left layer takes the promotion gradient and
            // the right layer takes the second promotion color.
            if (item.isPromote) {//促销券
                limit.setTextColor(0xFFFFFFFF);
                (item.sortType == 2 ? valueMian : value).setTextColor(0xFFFFFFFF);
                valueZhe.setTextColor(0xFFFFFFFF);
                number.setTextColor(0xFFFFFFFF);
                if (Build.VERSION.SDK_INT >= 16) {
                    aGradientDrawable.setColors(CouponEntity.PROMOTE_COLORS);
                } else {
                    layerDrawable.setDrawableByLayerId(R.id.coupon_item_left, promoteBackground);
                }
                bGradientDrawable.setColor(CouponEntity.PROMOTE_COLORS[1]);
                takeTextView.setTextColor(dark);
                progressView.setTrackColor(dark);

            } else {//普通券
                limit.setTextColor(0xFF000000);
                if (isBeta) {
                    if (item.sortType == 0 || item.sortType == 1) {
                        (item.sortType == 2 ? valueMian : value).setTextColor(0xFFF23030);
                        valueZhe.setTextColor(0xFFF23030);
                        number.setTextColor(0xFFF23030);
                    } else if (item.sortType == 2) {
                        (item.sortType == 2 ? valueMian : value).setTextColor(0xFF30C85A);
                        valueZhe.setTextColor(0xFF30C85A);
                        number.setTextColor(0xFF30C85A);
                    } else if (item.sortType == 3 || item.sortType == 5 || item.sortType == 6 || item.sortType == 7) {
                        (item.sortType == 2 ? valueMian : value).setTextColor(0xFFBF984F);
                        valueZhe.setTextColor(0xFFBF984F);
                        number.setTextColor(0xFFBF984F);
                    } else if (item.sortType == 4) {
                        (item.sortType == 2 ? valueMian : value).setTextColor(0xFF45AF4E);
                        valueZhe.setTextColor(0xFF45AF4E);
                        number.setTextColor(0xFF45AF4E);
                    }
                } else {
                    (item.sortType == 2 ? valueMian : value).setTextColor(light);
                    valueZhe.setTextColor(light);
                    number.setTextColor(light);
                }
            }
            // At most one state branch runs, checked in this order: not received with state 0,
            // then received whatever the state, then state 1. A coupon that is not yet received
            // shows the progress bar, unless beanGet is 1 or 2; then it shows the bean meter with
            // the same rate and the bean button text.
            if (item.receiveFlag == 0 && item.state == 0) { //未领取
                if (item.beanGet != 1 && item.beanGet != 2) {
                    progressView.setVisibility(View.VISIBLE);
                    progressHintTextView.setVisibility(View.VISIBLE);
                    progressUnitTextView.setVisibility(View.VISIBLE);
                    progressView.animateProgress(item.rate);
                    progressHintTextView.setText(item.rate + "%");
                    takeTextView.setText(R.string.coupon_text_take);
                } else {
                    couponBeanView.setVisibility(View.VISIBLE);
                    beanTextView.setVisibility(View.VISIBLE);
                    beanUnitTextView.setVisibility(View.VISIBLE);
                    if (isBeta) {
                        if (item.sortType == 2) {
                            couponBeanView.setPaintColor(0xFF30C85A);
                            couponBeanView.setDrawableRes(R.drawable.coupon_item_bean_mian);
                            beanTextView.setTextColor(0xFF30C85A);
                            beanUnitTextView.setTextColor(0xFF30C85A);
                        } else if (item.sortType == 3 || item.sortType == 5 || item.sortType == 6 || item.sortType == 7) {
                            couponBeanView.setPaintColor(0xFFBF984F);
                            couponBeanView.setDrawableRes(R.drawable.coupon_item_bean_white);
                            beanTextView.setTextColor(0xFFBF984F);
                            beanUnitTextView.setTextColor(0xFFBF984F);
                        } else if (item.sortType == 4) {
                            couponBeanView.setPaintColor(0xFF45AF4E);
                            couponBeanView.setDrawableRes(R.drawable.coupon_item_bean_dao_jia);
                            beanTextView.setTextColor(0xFF45AF4E);
                            beanUnitTextView.setTextColor(0xFF45AF4E);
                        } else {
                            couponBeanView.setPaintColor(0xFFF23030);
                            couponBeanView.setDrawableRes(R.drawable.coupon_item_bean_normal);
                            beanTextView.setTextColor(0xFFF23030);
                            beanUnitTextView.setTextColor(0xFFF23030);
                        }
                    } else {
                        couponBeanView.setPaintColor(light);
                        couponBeanView.setDrawableRes(R.drawable.coupon_bean);
                        beanTextView.setTextColor(light);
                        beanUnitTextView.setTextColor(light);
                    }
                    couponBeanView.animateProgress(item.rate);
                    beanTextView.setText(item.rate + "%");
                    takeTextView.setText(R.string.coupon_bean_take);
                }
            } else if (item.receiveFlag == 1) {//已领取
                // The expanded look needs both success images. With them, the top icon grows to
                // the expand size, and the middle icon appears next to it, plus the bottom icon on
                // wide screens.
                if (!TextUtils.isEmpty(item.successImg1) && !TextUtils.isEmpty(item.successImg2)) {
                    middleImageView.setVisibility(View.VISIBLE);
                    if (isWideScreen) {
                        bottomImageView.setVisibility(View.VISIBLE);
                    }
                    fIvLp.width = expandWidth;
                    fIvLp.height = expandHeight;
                    fIvLp.leftMargin = expandItemLeftMargin;
                    topImageView.setPadding(expandPadding, expandPadding, expandPadding, expandPadding);
                    topImageView.setBackgroundResource(R.drawable.coupon_item_ic_bg_expand);
                    // On the first bind after receiving (lastReceiveFlag still 0), the icons start
                    // at expandIconLeftMargin with default images and AnimatorSetHelper moves them
                    // out. The helper is stored in the row's expand tag so the next bind of this
                    // row can cancel it.
                    if (item.lastReceiveFlag == 0) { //动画
                        RelativeLayout.LayoutParams mIvLp = (RelativeLayout.LayoutParams) middleImageView.getLayoutParams();
                        mIvLp.leftMargin = expandIconLeftMargin;
                        if (isWideScreen) {
                            RelativeLayout.LayoutParams bIvLp = (RelativeLayout.LayoutParams) bottomImageView.getLayoutParams();
                            bIvLp.leftMargin = expandIconLeftMargin;
                        }
                        middleImageView.setImageResource(R.drawable.coupon_item_ic_default);
                        if (isWideScreen) {
                            bottomImageView.setImageResource(R.drawable.coupon_item_ic_default);
                        }
                        if (animatorSetHelper == null) {
                            animatorSetHelper = new AnimatorSetHelper();
                            itemView.setTag(R.id.coupon_expand_tag, animatorSetHelper);
                        }
                        if (topImageView != null) {
                            String aUrl = item.androidImgUrl;
                            if (!TextUtils.isEmpty(aUrl)) {
                                ImageUtils.loadDraweeImage(aUrl, topImageView);
                            } else {
                                topImageView.setImageResource(R.drawable.coupon_item_logo);
                            }
                        }
                        animatorSetHelper.startAnimation(middleImageView, isWideScreen ? bottomImageView : null, expandIconLeftMargin, expandWidth, expandMargin, item.successImg1, item.successImg2);

                    } else { //非动画
                        RelativeLayout.LayoutParams mIvLp = (RelativeLayout.LayoutParams) middleImageView.getLayoutParams();
                        // Final positions step by one icon width plus the gap. For example, with
                        // expandIconLeftMargin 10 px, expandWidth 40 px and expandMargin 6 px, the
                        // middle icon sits at 56 px and the bottom one at 102 px.
                        mIvLp.leftMargin = expandIconLeftMargin + expandWidth + expandMargin;
                        if (isWideScreen) {
                            RelativeLayout.LayoutParams bIvLp = (RelativeLayout.LayoutParams) bottomImageView.getLayoutParams();
                            bIvLp.leftMargin = expandIconLeftMargin + (expandWidth + expandMargin) * 2;
                        }
                        ImageUtils.loadDraweeImage(item.successImg1, middleImageView);
                        if (isWideScreen) {
                            ImageUtils.loadDraweeImage(item.successImg2, bottomImageView);
                        }
                    }
                    // Setting lastReceiveFlag here keeps both the animation and the GIF from
                    // running again on the next bind of the same entity.
                    item.lastReceiveFlag = 1;

                    limit.setVisibility(View.GONE);
                    // The expanded limit line is successLabel in a label color, a space, then
                    // limitStr in a fixed color. For example, label "OK" and limit "X" give "OK X"
                    // with the span covering the first two characters. In beta, sortTypes 0, 1 and
                    // 2 override the label color, and the other types keep lightColor.
                    if (!TextUtils.isEmpty(item.successLabel)) {
                        int ncolor = item.lightColor;
                        if (isBeta) {
                            if (item.sortType == 0 || item.sortType == 1) {
                                ncolor = 0xFFF23030;
                            } else if (item.sortType == 2) {
                                ncolor = 0xFF30C85A;
                            }
                        }
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(item.successLabel);
                        builder.append(" ");
                        builder.setSpan(new ForegroundColorSpan(ncolor), 0, item.successLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        int limitStartIndex = builder.length();
                        builder.append(item.limitStr);
                        builder.setSpan(new ForegroundColorSpan(0xFF6A6A6A), limitStartIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        limitExpandTv.setText(builder);
                    } else {
                        limitExpandTv.setTextColor(0xFF6A6A6A);
                        limitExpandTv.setText(item.limitStr);
                    }
                    number.setVisibility(View.INVISIBLE);
                    limitExpandTv.setVisibility(View.VISIBLE);
                    (item.sortType == 2 ? valueMian : value).setVisibility(View.INVISIBLE);
                    valueZhe.setVisibility(View.INVISIBLE);

                } else {
                    // Without success images, all three icons are hidden, and the limit text moves
                    // to the expanded margins with a received prefix; the value margin moves as
                    // well.
                    number.setVisibility(View.VISIBLE);
                    if (isWideScreen) {
                        bottomImageView.setVisibility(View.GONE);
                    }
                    middleImageView.setVisibility(View.GONE);
                    topImageView.setVisibility(View.GONE);
                    //不进行动画
                    limitLp.topMargin = limitExpandMarginTop;
                    limitLp.leftMargin = limitExpandMarginLeft;
                    limit.setText("您已领取：" + item.limitStr);
                    valueLp.leftMargin = valueExpandMarginLeft;
                }
                // In the default style the seal shows for every received coupon.
                if (!isBeta && couponSeal != null) {
                    couponSeal.setVisibility(View.VISIBLE);
                }
                takeTextView.setVisibility(View.VISIBLE);
                takeTextView.setText("去使用");
                // In the default style, only the fill of the mutated take drawable changes here;
                // the drawable is put on the button at the end of the method.
                if (isBeta) {
                    takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take_go_use_new);
                    takeTextView.setTextColor(0xFFFFFFFF);
                    takeLayout.setBackgroundResource(R.drawable.coupon_item_received_right_bg);
                } else {
                    takeTextView.setTextColor(dark);
                    takeTextGradientDrawable.setColor(0xFFFFEC4C);
                    takeLayout.setBackgroundDrawable(null);
                }
            } else if (item.state == 1) {//入场
                // state 1 also has its rate forced to 100 above. The beta style switches the
                // amounts, quota and button to fixed muted resources and colors, while the default
                // style fills the take drawable with the light color.
                yqgLayout.setVisibility(View.VISIBLE);
                takeTextView.setVisibility(View.VISIBLE);
                takeTextView.setText("进场看看");
                takeTextView.setTextColor(0xFFFFFFFF);
                if (isBeta) {
                    tvYQGText.setTextColor(0xFF979797);
                    (item.sortType == 2 ? valueMian : value).setTextColor(0xFFCCCCCC);
                    valueZhe.setTextColor(0xFFCCCCCC);
                    number.setTextColor(0xFFCCCCCC);
                    number.setBackgroundColor(0xFFF6F6F6);
                    ivYQGImg.setBackgroundResource(R.drawable.coupon_yqg_b);
                    takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take_go_see);
                } else {
                    tvYQGText.setTextColor(0xFFFFFFFF);
                    ivYQGImg.setBackgroundResource(R.drawable.coupon_yqg);
                    takeTextGradientDrawable.setColor(light);
                }
            }
            // The left label shows only for coupons not yet received with labelPriority "1", and
            // only for labelColor "1", "2" or "3". Any other value leaves the label hidden from
            // the reset.
            if (item.receiveFlag != 1 && "1".equals(item.labelPriority)) {
                if ("1".equals(item.labelColor)) { //促销
                    leftLabelTextView.setVisibility(View.VISIBLE);
                    leftLabelTextView.setBackgroundResource(R.drawable.coupon_cuxiao);
                    leftLabelTextView.setText(item.labelText);
                } else if ("2".equals(item.labelColor)) { //到家
                    leftLabelTextView.setVisibility(View.VISIBLE);
                    leftLabelTextView.setBackgroundResource(R.drawable.coupon_daojia);
                    leftLabelTextView.setText(item.labelText);
                } else if ("3".equals(item.labelColor)) { //白条
                    leftLabelTextView.setVisibility(View.VISIBLE);
                    leftLabelTextView.setBackgroundResource(R.drawable.coupon_baitiao);
                    leftLabelTextView.setText(item.labelText);
                }
            }
            // Setting the mutated layer drawable again makes the recolored layers take effect. In
            // the beta style layerDrawable is null, and this call clears itemLayout's background.
            if (Build.VERSION.SDK_INT >= 16) {
                itemLayout.setBackground(layerDrawable);
            } else {
                itemLayout.setBackgroundDrawable(layerDrawable);
            }
            // The card, the button and the button area share one listener built with view type 1.
            // The countdown branch may later replace the listeners on the button and its area.
            View.OnClickListener clickListener = createClickListener(item, position, callback, 1);
            itemLayout.setOnClickListener(clickListener);
            takeTextView.setOnClickListener(clickListener);
            takeLayout.setOnClickListener(clickListener);

            // The row's previous countdown is cancelled and its tag cleared before deciding
            // whether the new item needs one.
            if (countDownController != null) { //停止上一个计时器
                countDownController.cancelCountdown();
                itemView.setTag(R.id.coupon_count_tag, null);
            }
            if (item.receiveFlag != 1 && item.couponTag == 4) { // 即将开抢
                // The remaining time is leftTime seconds minus the time since the entity's
                // timeMillis stamp. For example, leftTime 90 with a stamp 30 000 ms old gives left
                // = 60 000 ms and right = -30 000. Without a stamp (timeMillis 0 or less), nothing
                // is subtracted. When left is 0 or less, the item leaves reminder mode and
                // isNotice is cleared.
                long passTime = item.timeMillis > 0 ? System.currentTimeMillis() - item.timeMillis : 0;
                long right = 0 - passTime;
                long left = item.leftTime * 1000L - passTime;
                if (left > 0) {
                    takeTextView.setText(R.string.coupon_set_reminder);
                    item.isNotice = true;
                    progressHintTextView.setVisibility(View.GONE);
                    progressUnitTextView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    beanTextView.setVisibility(View.GONE);
                    beanUnitTextView.setVisibility(View.GONE);
                    couponBeanView.setVisibility(View.GONE);
                    countDownLimitTextView.setVisibility(View.VISIBLE);
                    if (isBeta) {
                        applyCountDownTextColor(item, countDownLimitTextView);
                        applyCountDownTextColor(item, countDownReminderTextView);
                        applyCountDownTextColor(item, leftDot);
                        applyCountDownTextColor(item, rightDot);
                        applyCountDownBackground(item, countDownHh);
                        applyCountDownBackground(item, countDownMm);
                        applyCountDownBackground(item, countDownSs);
                    } else {
                        countDownLimitTextView.setTextColor(0xFFFFFFFF);
                        countDownReminderTextView.setTextColor(0xCCFFFFFF);
                    }
                    countDownContainer.setVisibility(View.VISIBLE);
                    countDownReminderTextView.setVisibility(View.VISIBLE);
                    countDownReminderTextView.setText(item.remindPeople + "人已提醒");
                    // Each countdown gets a new controller, stored in the row tag so the next bind
                    // of this row can cancel it. HideReminderRunnable gets the countdown views,
                    // the item and the adapter, and is passed on through the countdown callback.
                    countDownController = new CountdownController(); //创建一个计时器
                    itemView.setTag(R.id.coupon_count_tag, countDownController);
                    HideReminderRunnable hideReminderRunnable = new HideReminderRunnable(this, countDownLimitTextView, countDownContainer, countDownReminderTextView, item, adapter);
                    if (!isBeta) { //设置背景
                        // In the default style, the three time boxes share one mutated
                        // GradientDrawable with a dark-color stroke; a missing or non-gradient
                        // background is first replaced by the resource. Because they share one
                        // instance, the three boxes always look the same.
                        Drawable background = countDownHh.getBackground();
                        if (background == null || !(background instanceof GradientDrawable)) {
                            countDownHh.setBackgroundResource(R.drawable.coupon_count_down_time);
                        }
                        background = countDownHh.getBackground();
                        if (background != null && background instanceof GradientDrawable) {
                            GradientDrawable gradientDrawable = (GradientDrawable) background.mutate();
                            gradientDrawable.setStroke(countDownStrokeWidth, dark);//描边
                            if (Build.VERSION.SDK_INT >= 16) {
                                countDownHh.setBackground(gradientDrawable);
                                countDownMm.setBackground(gradientDrawable);
                                countDownSs.setBackground(gradientDrawable);
                            } else {
                                countDownHh.setBackgroundDrawable(gradientDrawable);
                                countDownMm.setBackgroundDrawable(gradientDrawable);
                                countDownSs.setBackgroundDrawable(gradientDrawable);
                            }
                        }
                    }
                    countDownHh.setText("00");
                    countDownMm.setText("00");
                    countDownSs.setText("00");
                    //更改文字颜色
                    int textColor = isBeta ? 0xFFFFFFFF : dark;
                    countDownHh.setTextColor(textColor);
                    countDownMm.setTextColor(textColor);
                    countDownSs.setTextColor(textColor);
                    try {
                        if (right <= 0 && left <= 0) {
                            countDownHh.setText("00");
                            countDownMm.setText("00");
                            countDownSs.setText("00");
                        } else if (countDownController.isStopped()) {
                            // The countdown starts only if the new controller reports itself
                            // stopped. The callback gets the three time boxes and the
                            // hide-reminder runnable.
                            countDownController.startCountdown(right, left, new CountdownCallback(this, countDownHh, countDownMm, countDownSs, hideReminderRunnable));
                        }
                    } catch (Exception e) {
                        if (Log.D) {
                            e.printStackTrace();
                        }
                    }
                    // For a countdown coupon, the button and its area get a reminder listener in
                    // place of the normal one, while itemLayout keeps the normal click listener.
                    // The listener is given the mutated take drawable and both colors.
                    ReminderClickListener reminderClickListener = new ReminderClickListener(this, item, takeTextView, isBeta, takeTextGradientDrawable, dark, light);
                    takeTextView.setOnClickListener(reminderClickListener);
                    takeLayout.setOnClickListener(reminderClickListener);

                    // The button text and colors follow isSetReminders. In the beta style, a
                    // reminder that is not set keeps the colors chosen earlier.
                    if (item.isSetReminders) {
                        takeTextView.setText(R.string.coupon_cancel_reminder);
                        if (isBeta) {
                            applyTakeButtonStyle(takeTextView, item);
                        } else {
                            takeTextView.setTextColor(0xFFFFFFFF);
                            if (takeTextGradientDrawable != null) {
                                takeTextGradientDrawable.setColor(light);
                            }
                        }
                    } else if (!isBeta) {
                        takeTextView.setText(R.string.coupon_set_reminder);
                        takeTextView.setTextColor(dark);
                        if (takeTextGradientDrawable != null) {
                            takeTextGradientDrawable.setColor(0xFFFFFFFF);
                        }
                    }
                } else {
                    item.isNotice = false;
                }
            }

            // This runs after every branch above has recolored takeTextGradientDrawable, because
            // earlier setBackgroundResource calls replaced the button background. In the beta
            // style the resource backgrounds stay.
            if (!isBeta) {
                if (Build.VERSION.SDK_INT >= 16) {
                    takeTextView.setBackground(takeTextGradientDrawable);
                } else {
                    takeTextView.setBackgroundDrawable(takeTextGradientDrawable);
                }
            }
            // 需消耗豆的券显示消耗数量：未设置提醒、未领取、未抢光
            if (!item.isNotice && (item.beanGet == 1 || item.beanGet == 2) && item.receiveFlag != 1 && item.state != 1) {
                // isNotice is set to true by the countdown branch above, so a coupon in reminder
                // mode hides the bean cost.
                needBean.setText("消耗" + item.needBean);
                if (isBeta) {
                    if (item.sortType == 2) {
                        needBean.setTextColor(0xFF30C85A);
                    } else if (item.sortType == 3 || item.sortType == 5 || item.sortType == 6 || item.sortType == 7) {
                        needBean.setTextColor(0xFFBF984F);
                    } else if (item.sortType == 4) {
                        needBean.setTextColor(0xFF45AF4E);
                    } else {
                        needBean.setTextColor(0xFFF23030);
                    }
                } else {
                    needBean.setTextColor(0xFFFFFFFF);
                }
                needBean.setVisibility(View.VISIBLE);
            } else {
                needBean.setVisibility(View.GONE);
            }
        }
        return itemView;
    }

    /**
     * Each bind creates its own listener. viewType 1 marks clicks from getItemView and 2 marks
     * clicks from getBetaItemView.
     */
    private View.OnClickListener createClickListener(CouponEntity item, int position, LoadListener callback, int viewType) {
        return new CouponItemClickListener(this, item, position, viewType, callback);
    }

    /**
     * Binds the simpler card. The three bottom images come from androidImgUrl, successImg1 and
     * successImg2, and fonts are switched on every bind. The state picks the button background and
     * the taken or finished badge, and the whole view is a single click target.
     */
    public final View getBetaItemView(List<CouponEntity> list, int i, View view, LoadListener callback) {
        CouponEntity couponEntity = list.get(i);
        couponEntity.style = 2;
        couponEntity.fromType = fromType;
        couponEntity.parse(sourceId, sourceTag, true);
        integrateTracker.setCallback(callback);
        if (view == null) {
            view = View.inflate(activity, R.layout.coupon_item_n_beta, null);
        }
        ViewCache.findCachedView(view, R.id.coupon_item_layout);
        TextView couponName = ViewCache.findCachedView(view, R.id.coupon_name);
        ViewCache.findCachedView(view, R.id.coupon_item_middle);
        TextView valueFlagTxt = ViewCache.findCachedView(view, R.id.coupon_item_money_tag);
        TextView valueDscount = ViewCache.findCachedView(view, R.id.coupon_item_value_discount);
        TextView valuePrice = ViewCache.findCachedView(view, R.id.coupon_item_value_price);
        TextView takeBtn = ViewCache.findCachedView(view, R.id.coupon_item_take);
        ViewCache.findCachedView(view, R.id.coupon_item_bottom);
        SimpleDraweeView btnImg1 = ViewCache.findCachedView(view, R.id.coupon_item_bottom_img1);
        SimpleDraweeView btnImg2 = ViewCache.findCachedView(view, R.id.coupon_item_bottom_img2);
        SimpleDraweeView btnImg3 = ViewCache.findCachedView(view, R.id.coupon_item_bottom_img3);
        TextView couponTypeTxt = ViewCache.findCachedView(view, R.id.coupon_type);
        SimpleDraweeView couponTakenImg = ViewCache.findCachedView(view, R.id.coupon_taken);
        SimpleDraweeView couponUseUpImg = ViewCache.findCachedView(view, R.id.coupon_finish);

        couponName.setText(couponEntity.limitStr);
        JDImageUtils.displayImage(couponEntity.androidImgUrl, btnImg1);
        JDImageUtils.displayImage(couponEntity.successImg1, btnImg2);
        JDImageUtils.displayImage(couponEntity.successImg2, btnImg3);
        FontsUtil.changeTextFont(valueDscount, 4097);
        FontsUtil.changeTextFont(valuePrice, 4099);
        FontsUtil.changeTextFont(valueFlagTxt, 4099);
        valueDscount.setText(couponEntity.denoString);

        couponTypeTxt.setVisibility(View.GONE);

        // 价格
        valuePrice.setText(couponEntity.quotaString);
        // Uses the same state order as getItemView: not received with state 0, then received, then
        // state 1.
        if (couponEntity.receiveFlag == 0 && couponEntity.state == 0) {
            takeBtn.setBackgroundResource(R.drawable.coupon_near_jpass_take);
            couponTakenImg.setVisibility(View.GONE);
            couponUseUpImg.setVisibility(View.GONE);
            valueFlagTxt.setTextColor(Color.parseColor("#F23030"));
            valuePrice.setTextColor(Color.parseColor("#F23030"));
            valueDscount.setTextColor(Color.parseColor("#F23030"));
            valuePrice.setBackgroundResource(R.drawable.coupon_main_beta_price_bg);
        } else if (couponEntity.receiveFlag == 1) {
            takeBtn.setBackgroundResource(R.drawable.coupon_near_use);
            couponTakenImg.setVisibility(View.VISIBLE);
            couponUseUpImg.setVisibility(View.GONE);
            valueFlagTxt.setTextColor(Color.parseColor("#F23030"));
            valuePrice.setTextColor(Color.parseColor("#F23030"));
            valueDscount.setTextColor(Color.parseColor("#F23030"));
            valuePrice.setBackgroundResource(R.drawable.coupon_main_beta_price_bg);
        } else if (couponEntity.state == 1) {
            takeBtn.setBackgroundResource(R.drawable.coupon_near_getin);
            couponTakenImg.setVisibility(View.GONE);
            couponUseUpImg.setVisibility(View.VISIBLE);
            valueFlagTxt.setTextColor(Color.parseColor("#CCCCCC"));
            valuePrice.setTextColor(Color.parseColor("#CCCCCC"));
            valueDscount.setTextColor(Color.parseColor("#CCCCCC"));
            valuePrice.setBackgroundResource(R.drawable.coupon_main_beta_price_taken_bg);
        }
        view.setOnClickListener(createClickListener(couponEntity, i, callback, 2));
        return view;
    }

    /**
     * Top and bottom padding depend on the neighboring rows. For example, in a list of 5, position
     * 2 gets a 5 dp bottom when row 3 has a guide picture and a 5 dp top when row 1 has one;
     * otherwise it gets 0 dp at the top and 10 dp at the bottom. The first row always gets a 10 dp
     * top, the last row a 10 dp bottom, and row 1 a 10 dp top when row 0 has a couponAct header,
     * overriding a 5 dp guide value. A one-item list takes the first-row case, so its bottom is 10
     * dp.
     */
    private void applyItemPadding(List<CouponEntity> list, int position, View allLayout) {
        int bottomPadding = this.paddingBottomDip, topPadding = 0;
        // 如果下一个item是引导图的话，使用较小的下 padding
        int size = list.size();
        if (size > position + 1 && !TextUtils.isEmpty(list.get(position + 1).guidePicture)) {
            bottomPadding = paddingSmallBottomDip;
        }
        if (position > 0 && !TextUtils.isEmpty(list.get(position - 1).guidePicture)) {
            topPadding = paddingSmallDip;
        }
        // 如果当前是列表中的第 1 个，且有 header 的话，那么 topPadding 就是 10dp
        if (position == 1 && list.get(0).couponAct != null) {
            topPadding = this.paddingBottomDip;
        }
        if (position == 0) {
            allLayout.setPadding(this.paddingLeftDip, this.paddingTopDip, this.paddingRightDip, bottomPadding);
        } else {
            if (position == size - 1) {
                allLayout.setPadding(this.paddingLeftDip, topPadding, this.paddingRightDip, this.paddingTopDip);
            } else {
                allLayout.setPadding(this.paddingLeftDip, topPadding, this.paddingRightDip, bottomPadding);
            }
        }
    }

    /**
     * 更新 Count down 的图标
     */
    private static void applyCountDownBackground(CouponEntity item, TextView textView) {
        // sortType 2 gets its own time-box resource; every other type, including unknown ones,
        // uses the other one.
        if (item.sortType == 2) {
            textView.setBackgroundResource(R.drawable.coupon_count_down_time_mian);
        } else {
            textView.setBackgroundResource(R.drawable.coupon_count_down_time_jd);
        }
    }

    /**
     * Uses the same four sortType groups as the rest of the class; an unmatched type keeps the
     * current text color.
     */
    private static void applyCountDownTextColor(CouponEntity item, TextView textView) {
        if (item.sortType == 0 || item.sortType == 1) {
            textView.setTextColor(0xFFF23030);
        } else if (item.sortType == 2) {
            textView.setTextColor(0xFF30C85A);
        } else if (item.sortType == 3 || item.sortType == 5 || item.sortType == 6 || item.sortType == 7) {
            textView.setTextColor(0xFFBF984F);
        } else if (item.sortType == 4) {
            textView.setTextColor(0xFF45AF4E);
        }
    }

    /**
     * Package-private and static. In this class it styles the button when a beta countdown already
     * has a reminder set, and an unmatched sortType changes nothing.
     */
    static void applyTakeButtonStyle(TextView takeBtn, CouponEntity item) {
        if (item.sortType == 0 || item.sortType == 1) {
            takeBtn.setBackgroundResource(R.drawable.coupon_button_bg_take_go_use);
            takeBtn.setTextColor(0xFFF23030);
        } else if (item.sortType == 2) {
            takeBtn.setBackgroundResource(R.drawable.coupon_button_bg_take_go_use_m);
            takeBtn.setTextColor(0xFF30C85A);
        } else if (item.sortType == 3 || item.sortType == 5 || item.sortType == 6 || item.sortType == 7) {
            takeBtn.setBackgroundResource(R.drawable.coupon_button_bg_take_go_use_bt);
            takeBtn.setTextColor(0xFFBF984F);
        } else if (item.sortType == 4) {
            takeBtn.setBackgroundResource(R.drawable.coupon_button_bg_take_go_use_dj);
            takeBtn.setTextColor(0xFF45AF4E);
        }
    }

    /**
     * The text view must sit in a RelativeLayout, or the cast throws ClassCastException. Sizes are
     * in dp and go through DPIUtil.dip2px; for example, 59.5 by 24 for the default take button.
     */
    private static void setSizeDip(TextView textView, float width, float height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView
                .getLayoutParams();
        layoutParams.width = DPIUtil.dip2px(width);
        layoutParams.height = DPIUtil.dip2px(height);
        textView.setLayoutParams(layoutParams); // 设置
    }

    /**
     * Writes the value only to the presenter's pageCode. The public sourceId field used by parse
     * and getPromoTrackingIds is not changed here.
     */
    public final void setSourceId(String sourceId) {
        if (integrateTracker != null) {
            integrateTracker.pageCode = sourceId;
        }
    }

    /**
     * At most ten tags are inflated, even if the map has more. A null tag still gets an empty view
     * but no click listener, and each listener receives its index as extPos, so positions match
     * the full list order. The ScenarioMap used is stored on the FlexboxLayout so the next bind
     * can tell whether the row already shows it.
     */
    private void bindTags(CouponEntity item, TextView tagTitle, FlexboxLayout tagList, int position) {
        tagTitle.setText(item.scenarioMap.title);
        for (int i = 0; i < Math.min(item.scenarioMap.tags.size(), 10); i++) {
            TextView tagItem = (TextView) LayoutInflater.from(activity).inflate(R.layout.coupon_tag_item, tagList, false);
            tagItem.setText(item.scenarioMap.tags.get(i) == null ? "" : item.scenarioMap.tags.get(i).tagText);
            if (item.scenarioMap.tags.get(i) != null) {
                String tagId = item.scenarioMap.tags.get(i).tagId;
                String tagText = item.scenarioMap.tags.get(i).tagText;
                String extPos = String.valueOf(i);
                tagItem.setOnClickListener(new SceneClickListener(this, item, position, tagId, tagText, extPos));
            }
            tagList.addView(tagItem);
        }
        tagList.setTag(R.id.coupon_tag_view, item.scenarioMap);
    }

    /**
     * Each enable method returns this so calls can be chained. Nothing turns tracking off again or
     * clears the collected strings.
     */
    public final CouponItemRenderer enableIndexTracking() {
        this.trackIndexEnabled = true;
        return this;
    }

    public final CouponItemRenderer enableTagTracking() {
        this.trackTagEnabled = true;
        return this;
    }

    public final CouponItemRenderer enablePromoTracking() {
        this.trackPromoEnabled = true;
        return this;
    }

    /**
     * Prefixes the collected codes with sourceId and the last recorded position. For example,
     * sourceId "s", last position 7 and codes "A_B" give "s_7_A_B". Returns "" when nothing was
     * collected.
     */
    public final String getPromoTrackingIds() {
        return !TextUtils.isEmpty(this.promoTrackingIds) ? (this.sourceId + "_" + this.lastPromoIndex + "_" + promoTrackingIds) : "";
    }

    /**
     * Returns the raw string, which stays "" until a matching row is bound with tracking enabled.
     */
    public final String getTagTrackingIds() {
        return this.tagTrackingIds;
    }

    public final String getIndexTrackingIds() {
        return this.indexTrackingIds;
    }

    /**
     * 促销券埋点	优先级#券状态#批次ID#位置序号#biimpr
     * 券状态 1可领 2已抢光 3已领取 4即将开抢
     * 优先级 1plus专享 2新客专享，都满足时为1&2，都不满足时为3
     *
     * @param i            券在列表中的位置
     * @param couponEntity 券数据
     * @return 埋点字符串
     */
    private static String buildTrackingCode(int i, CouponEntity couponEntity) {
        // Worked example: ynPlus 1, catalogNew "1", not received, couponTag 0, rate 40, batchId
        // "B", position 3 and biimpr "x" give "1&2#1#B#3#x". A null batchId becomes an empty
        // field.
        StringBuilder sb = new StringBuilder();
        if (couponEntity.ynPlus == 1 || "1".equals(couponEntity.catalogNew)) {
            if (couponEntity.ynPlus == 1 && "1".equals(couponEntity.catalogNew)) {
                sb.append("1&2");
            } else if (couponEntity.ynPlus == 1) {
                sb.append("1");
            } else if ("1".equals(couponEntity.catalogNew)) {
                sb.append("2");
            }
        } else {
            sb.append("3");
        }
        // The status checks run in order, so a received coupon gets 3 whatever its rate. A
        // couponTag 4 item with leftTime 0 or less still counts as takeable (1) while its rate is
        // under 100. "-100" covers the cases that no rule matches; for example, couponTag 4,
        // leftTime 0 and a rate above 100.
        sb.append("#");
        // 1可领 2已抢光 3已领取 4即将开抢
        if (couponEntity.receiveFlag == 1) {
            sb.append("3");
        } else if ((couponEntity.couponTag != 4 && couponEntity.rate != 100)
                || (couponEntity.couponTag == 4 && couponEntity.rate < 100 && couponEntity.leftTime <= 0)) {
            sb.append("1");
        } else if (couponEntity.rate == 100) {
            sb.append("2");
        } else if (couponEntity.couponTag == 4 && couponEntity.leftTime > 0) {
            sb.append("4");
        } else {
            sb.append("-100");
        }
        sb.append("#")
                .append(couponEntity.batchId != null ? couponEntity.batchId : "")
                .append("#").append(i).append("#").append(couponEntity.biimpr);
        return sb.toString();
    }

    /**
     * Stores the key and passes it to the scenario binder as its page parameter.
     */
    public final void setPageKey(String pageKey) {
        this.pageKey = pageKey;
        if (this.scenarioBinder != null) {
            this.scenarioBinder.setPageParam(pageKey);
        }
    }

}

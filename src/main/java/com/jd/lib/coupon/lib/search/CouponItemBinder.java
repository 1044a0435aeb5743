/*
 * Fills one recycled coupon card for the ResultEntity at a given list position. The constructor
 * builds, once, the pixel sizes, the rounded gradient drawable and the typeface that every later
 * bind reuses. bindView first looks up the child views through ViewCache and resets the state a
 * reused view may carry. It then applies row padding, colors and the take-button tint. One of two
 * styles is chosen by CouponConfig.showHotWords, and couponState 0, 1 or 2 picks the button text
 * and extra badges. Last, it attaches a CouponItemClickListener, which reads this binder's
 * activity and categoryName when tapped.
 */
package com.jd.lib.coupon.lib.search;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.jd.lib.coupon.lib.ui.ViewCache;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.FontsUtil;

import java.util.ArrayList;

/**
 * 搜索优惠券 Item View类
 */
public final class CouponItemBinder {
    /**
     * CouponItemClickListener passes this to CouponJumper when a coupon in state 1 or 2 is tapped;
     * it starts as an empty string.
     */
    String categoryName;

    /**
     * Supplies resources here and is the context for the jump and receive calls made by
     * CouponItemClickListener and LoginReceiveTask.
     */
    BaseActivity activity;

    private final int takeStrokeWidth;
    private final int limitMarginTop;
    /**
     * bindView uses this only below Jelly Bean, where GradientDrawable.setColors is unavailable,
     * as a ready-colored replacement for the card's left layer.
     */
    private final GradientDrawable whiteColorDrawable;
    private final GradientDrawable promoteColorDrawable;
    private final int itemPaddingTop;
    private final int firstItemPaddingTop;
    private final int itemPaddingLeft;
    private final int itemPaddingRight;
    private Typeface typeface;

    public CouponItemBinder(BaseActivity activity) {
        whiteColorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, CouponEntity.WHITE_COLORS);
        promoteColorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, CouponEntity.PROMOTE_COLORS);
        categoryName = "";
        this.activity = activity;

        Resources resources = activity.getResources();
        takeStrokeWidth = resources.getDimensionPixelSize(R.dimen.coupon_take_stroke_width);
        limitMarginTop = resources.getDimensionPixelSize(R.dimen.coupon_limit_expand_margin_top);

        int leftRadius = resources.getDimensionPixelSize(R.dimen.coupon_left_radius);
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the left corners are rounded and the right edge stays square.
        float[] radii = {leftRadius, leftRadius, 0, 0, 0, 0, leftRadius, leftRadius};
        whiteColorDrawable.setCornerRadii(radii);
        promoteColorDrawable.setCornerRadii(radii);

        // Fixed paddings in pixels. firstItemPaddingTop also serves as the bottom padding of the
        // last row, and itemPaddingTop as the bottom padding of every other row.
        firstItemPaddingTop = DPIUtil.dip2px(10);
        itemPaddingTop = DPIUtil.dip2px(10);
        itemPaddingLeft = DPIUtil.dip2px(8);
        itemPaddingRight = DPIUtil.dip2px(10);

        // May be null, so bindView applies it only after a null check.
        typeface = FontsUtil.getTypeFace(activity, 4099);
    }

    /**
     * Never inflates: reusableConvertView must already hold the coupon item layout, and the same
     * view is returned filled. position indexes results and also picks the padding.
     */
    public final View bindView(ArrayList<ResultEntity> results, int position, View reusableConvertView, LoadListener loadListener) {
        // Map all views first
        final View layoutAll = ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_all);
        final View layout = ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_layout);
        final TextView quotaText = (TextView) ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_quota);
        final TextView limit = (TextView) ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_limit);

        final RelativeLayout take = (RelativeLayout) ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_take);
        final TextView value = (TextView) ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_value);
        final TextView valueMian = (TextView) ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_value_mian);
        final TextView takeText = (TextView) ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_taketext);

        final View yqgLayout = ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_yqg_layout);
        final ImageView yqgImageView = (ImageView) ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_yqg_iv);
        final TextView yqgText = (TextView) ViewCache.findCachedView(reusableConvertView, R.id.coupon_item_yqg_text);
        final View sealYl = ViewCache.findCachedView(reusableConvertView, R.id.coupon_seal_yl);

        // 默认部分内容隐藏
        sealYl.setVisibility(View.GONE);
        // A reused view may still show badges from its previous coupon, so they are hidden here
        // and only the state branches below show them again.
        yqgLayout.setVisibility(View.GONE);
        value.setVisibility(View.GONE);
        valueMian.setVisibility(View.GONE);

        // Set custom font
        if (typeface != null) {
            value.setTypeface(typeface);
            valueMian.setTypeface(typeface);
            quotaText.setTypeface(typeface);
        }

        final ResultEntity entity = results.get(position);
        // Runs before any derived field of the entity (colors, denoString, limitStr, quotaString)
        // is read below.
        entity.parse();

        // init views
        value.setVisibility(View.VISIBLE);

        // layout padding.
        int paddingBottom = itemPaddingTop;
        // With 10dp values, row 0 gets 10 top and 10 bottom, the last row 0 top and 10 bottom, and
        // middle rows 0 top and 10 bottom. A one-item list takes the first branch.
        if (position == 0) {
            layoutAll.setPadding(itemPaddingLeft, firstItemPaddingTop, itemPaddingRight, paddingBottom);
        } else if (position == results.size() - 1) {
            layoutAll.setPadding(itemPaddingLeft, 0, itemPaddingRight, firstItemPaddingTop);
        } else {
            layoutAll.setPadding(itemPaddingLeft, 0, itemPaddingRight, paddingBottom);
        }
        int lightColor = entity.lightColor;
        int darkColor = entity.darkColor;
        GradientDrawable takeGd = null;
        value.setText(entity.denoString);
        limit.setText(entity.limitStr);
        quotaText.setText(entity.quotaString);
        // Outside hot-word mode, the take button is a white GradientDrawable with a stroke in the
        // coupon's dark color. takeGd stays null in hot-word mode.
        if (!CouponConfig.getInstance().showHotWords) {
            final Drawable buttonBackground = takeText.getBackground();
            // Resets the background when it is missing or of another type, so the cast below
            // cannot fail on a view last styled differently.
            if (buttonBackground == null || !(buttonBackground instanceof GradientDrawable)) {
                takeText.setBackgroundResource(R.drawable.coupon_button_bg_take);
            }
            if (takeText.getBackground() != null) {
                // mutate() gives this view its own drawable state, so changing the color and
                // stroke does not tint other buttons loaded from the same resource.
                takeGd = (GradientDrawable) takeText.getBackground().mutate();
                takeGd.setColor(Color.WHITE);
                takeGd.setStroke(takeStrokeWidth, darkColor);
            }
        }

        // initialize some room , whether is expanded or not!
        limit.setLines(2);
        // Each bind restores two lines and the default top margin, because state 1 raises the line
        // count to three on this reused view.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) limit.getLayoutParams();
        lp.topMargin = limitMarginTop;

        final Drawable layoutBackground = layout.getBackground();
        // Same guard as the button: the cast to LayerDrawable below needs the layered resource,
        // which supplies the left and right layers.
        if (layoutBackground == null || !(layoutBackground instanceof LayerDrawable)) {
            layout.setBackgroundResource(R.drawable.coupon_item_b_n);
        }
        // Mutated, together with each layer below, so recoloring one card leaves the shared
        // resource untouched.
        final LayerDrawable parent = (LayerDrawable) layout.getBackground().mutate();

        // 设置渐变色
        final GradientDrawable gdLeft = (GradientDrawable) parent.findDrawableByLayerId(R.id.coupon_item_left).mutate();
        final GradientDrawable gdRight = (GradientDrawable) parent.findDrawableByLayerId(R.id.coupon_item_right).mutate();
        // setColors exists from Jelly Bean on. Older devices swap in the pre-colored
        // whiteColorDrawable for the left layer instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gdLeft.setColors(ResultEntity.WHITE_COLORS);
        } else {
            parent.setDrawableByLayerId(R.id.coupon_item_left, whiteColorDrawable);
        }

        // In hot-word mode the right half is plain white, and coupon types 0 and 1 get a 70x23dp
        // white-text button. Otherwise the right half takes the coupon's light color and the
        // button is 59.5x24dp.
        if (CouponConfig.getInstance().showHotWords) {
            // 热词搜索样式
            gdRight.setColor(Color.WHITE);
            if (entity.couponType == 0 || entity.couponType == 1) {
                takeText.setTextColor(Color.WHITE);
                takeText.setBackgroundResource(R.drawable.coupon_button_bg_take_jd);
                setViewSize(takeText, 70, 23);
            }
        } else {
            gdRight.setColor(entity.lightColor);
            setViewSize(takeText, 59.5f, 24);
            // In this mode the resource set here is replaced at the end of bindView by the tinted
            // takeGd built above.
            takeText.setBackgroundResource(R.drawable.coupon_button_bg_take);
            if (entity.couponType == 0) {
                takeText.setTextColor(darkColor);
            }
            if (entity.couponType == 1) {
                takeText.setTextColor(darkColor);
            }
        }


        // 内容恢复默认状态
        take.setVisibility(View.VISIBLE);
        // Restores default visibility and limit color before the state branches, since the view
        // may come from a coupon in a different state.
        takeText.setVisibility(View.VISIBLE);
        limit.setVisibility(View.VISIBLE);
        quotaText.setVisibility(View.VISIBLE);
        limit.setTextColor(Color.BLACK);

        // 文本颜色
        if (CouponConfig.getInstance().showHotWords) {
            // Hot-word mode uses fixed gray text for couponState 2 and fixed red text otherwise.
            // The other style uses the coupon's light color.
            if (entity.couponState == 2) {
                value.setTextColor(0xffcccccc);
                quotaText.setTextColor(0xffcccccc);
            } else {
                value.setTextColor(0xFFF23030);
                quotaText.setTextColor(0xFFF23030);
            }
        } else {
            value.setTextColor(lightColor);
            quotaText.setTextColor(lightColor);
        }


        // State 0 keeps a background on the take container and shows the take label from
        // resources.
        if (entity.couponState == 0) {
            if (CouponConfig.getInstance().showHotWords) {
                take.setBackgroundResource(R.drawable.search_item_coupon_new);
            } else {
                take.setBackgroundResource(R.drawable.search_item_coupon);
            }
            takeText.setText(R.string.coupon_text_take);
        } else if (entity.couponState == 1) {
            // State 1 drops the container background, shows the seal and prefixes the limit text
            // with a received notice, which needs the third line.
            clearBackground(take);
            quotaText.setVisibility(View.VISIBLE);
            limit.setLines(3);
            lp.topMargin = limitMarginTop;
            // %n inserts the platform line separator, so the notice fills one line and limitStr
            // follows on the next.
            limit.setText(String.format("您已领取：%n%s", entity.limitStr));
            sealYl.setVisibility(View.VISIBLE);
            takeText.setVisibility(View.VISIBLE);
            takeText.setText("去使用");
            if (CouponConfig.getInstance().showHotWords) {
                takeText.setBackgroundResource(R.drawable.coupon_button_bg_take_go_use);
                takeText.setTextColor(0xFFF23030);
            } else {
                // Only reached outside hot-word mode, where takeGd was built above. It is
                // recolored here and applied at the end of the method.
                takeGd.setColor(0xffffec4c);
                takeText.setTextColor(darkColor);
            }
        } else if (entity.couponState == 2) {
            // State 2 shows the yqg layout and a white-text button. The badge colors and icon
            // depend on the hot-word mode.
            clearBackground(take);
            yqgLayout.setVisibility(View.VISIBLE);
            takeText.setVisibility(View.VISIBLE);
            takeText.setText("进场看看");
            if (CouponConfig.getInstance().showHotWords) {
                yqgText.setTextColor(0xff979797);
                yqgImageView.setBackgroundResource(R.drawable.coupon_yqg_b);
                takeText.setBackgroundResource(R.drawable.coupon_button_bg_take_go_see);
            } else {
                yqgText.setTextColor(Color.WHITE);
                yqgImageView.setBackgroundResource(R.drawable.coupon_yqg);
                takeGd.setColor(lightColor);
            }
            takeText.setTextColor(Color.WHITE);

        }
        // Re-applies the mutated layer drawable, including a left layer swapped in below Jelly
        // Bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackground(parent);
        } else {
            layout.setBackgroundDrawable(parent);
        }
        // A fresh listener per bind captures the current entity, so a recycled view never acts on
        // its previous coupon. The card, the button and its container share it.
        CouponItemClickListener couponClickListener = new CouponItemClickListener(this, entity, loadListener);

        layout.setOnClickListener(couponClickListener);
        takeText.setOnClickListener(couponClickListener);

        take.setOnClickListener(couponClickListener);
        // Puts the tinted takeGd back as the button background, overriding the resource set in the
        // non-hot-word branch.
        if (!CouponConfig.getInstance().showHotWords) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                takeText.setBackground(takeGd);
            } else {
                takeText.setBackgroundDrawable(takeGd);
            }
        }
        return reusableConvertView;
    }

    // 设置控件宽高
    private static void setViewSize(TextView takeText, float width, float height) {
        // Converts the dp sizes to pixels on the existing RelativeLayout params; for example,
        // 70x23 sets the button's width and height from 70dp and 23dp.
        RelativeLayout.LayoutParams takeLayoutParams = (RelativeLayout.LayoutParams) takeText.getLayoutParams();
        takeLayoutParams.width = DPIUtil.dip2px(width);
        takeLayoutParams.height = DPIUtil.dip2px(height);
        takeText.setLayoutParams(takeLayoutParams);
    }

    private static void clearBackground(View view) {
        // Below Jelly Bean only setBackgroundDrawable exists, so each API level clears the
        // background through its own call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(null);
        } else {
            view.setBackgroundDrawable(null);
        }
    }
}

/*
 * Fills one recycled coupon row with a result entry's text, colours, backgrounds and action
 * button, then attaches a fresh click listener. Each bind first hides the seal, the badge and the
 * amount views. It then shows elements again according to the global hot-words flag and the
 * entry's couponState (0, 1 or 2). Row backgrounds are layer drawables that are mutated per row,
 * so recolouring one row leaves others that share the resource unchanged. The activity and page
 * keyword kept here are read later by CouponClickListener.
 */
package com.jd.lib.newcoupon.search;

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
 * UI渲染器
 */
public final class CouponItemRenderer {

    /**
     * Left-to-right gradient drawables whose corner radii are set in the constructor.
     * whiteBackground replaces the left layer before API 16, where GradientDrawable.setColors is
     * not available.
     */
    private final GradientDrawable whiteBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, CouponEntity.WHITE_COLORS);
    private final GradientDrawable promoteBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, CouponEntity.PROMOTE_COLORS);

    BaseActivity activity;
    /**
     * Read by CouponClickListener and passed to the jump call together with the activity.
     */
    String pageKeyword = "";
    private final int strokeWidth;

    private final int limitExpandMarginTop;

    private final int paddingTop;
    private final int paddingBottom;
    private final int paddingLeft;
    private final int paddingRight;

    private Typeface typeface;

    public CouponItemRenderer(BaseActivity activity) {
        this.activity = activity;
        Resources res = activity.getResources();

        this.strokeWidth = res.getDimensionPixelSize(R.dimen.coupon_take_stroke_width);
        this.limitExpandMarginTop = res.getDimensionPixelSize(R.dimen.coupon_limit_expand_margin_top);

        int radiusLeft = res.getDimensionPixelSize(R.dimen.coupon_left_radius);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the left corners are rounded. For example, a radiusLeft of
        // 6 gives 6,6,0,0,0,0,6,6.
        float[] radii = {radiusLeft, radiusLeft, 0, 0, 0, 0, radiusLeft, radiusLeft};
        whiteBackground.setCornerRadii(radii);
        promoteBackground.setCornerRadii(radii);

        // Paddings are converted from dp once here, and bindCouponView picks among them by row
        // position.
        paddingTop = DPIUtil.dip2px(10);
        paddingBottom = DPIUtil.dip2px(10);
        paddingLeft = DPIUtil.dip2px(8);
        paddingRight = DPIUtil.dip2px(10);

        //123绑定字体typeface
        typeface = FontsUtil.getTypeFace(activity, 4099);
    }

    /**
     * 获取优惠券UI渲染View
     */
    public final View bindCouponView(ArrayList<ResultEntity> couponArray, int position, View convertView, LoadListener callback) {

        //绑定容器
        View all = ViewCache.findCachedView(convertView, R.id.coupon_item_all);
        // No row is inflated in this method. Every view is found inside convertView, which is
        // returned as is, so convertView must already contain all of these ids.
        View layout = ViewCache.findCachedView(convertView, R.id.coupon_item_layout);

        TextView quotaView = (TextView) ViewCache.findCachedView(convertView, R.id.coupon_item_quota);
        TextView lightView = (TextView) ViewCache.findCachedView(convertView, R.id.coupon_item_limit);
        RelativeLayout takeLayout = (RelativeLayout) ViewCache.findCachedView(convertView, R.id.coupon_item_take);//领取按钮
        TextView denoView = (TextView) ViewCache.findCachedView(convertView, R.id.coupon_item_value);
        TextView denoSmallView = (TextView) ViewCache.findCachedView(convertView, R.id.coupon_item_value_mian);
        TextView takeTextView = (TextView) ViewCache.findCachedView(convertView, R.id.coupon_item_taketext);//立即领取 去使用 进场看看
        View yqgLayout = ViewCache.findCachedView(convertView, R.id.coupon_item_yqg_layout);
        ImageView yqgImageView = (ImageView) ViewCache.findCachedView(convertView, R.id.coupon_item_yqg_iv);
        TextView yqgTextView = (TextView) ViewCache.findCachedView(convertView, R.id.coupon_item_yqg_text);
        View seal = ViewCache.findCachedView(convertView, R.id.coupon_seal_yl);

        //默认隐藏封条
        seal.setVisibility(View.GONE);
        //默认隐藏云图标
        yqgLayout.setVisibility(View.GONE);
        //默认隐藏优惠额度，如果获得对应的券后再显示
        denoView.setVisibility(View.GONE);
        // denoSmallView stays hidden for every entry, while denoView is made visible again after
        // parse.
        denoSmallView.setVisibility(View.GONE);

        // When the typeface is null, the views keep whatever font they had from the layout or an
        // earlier bind.
        if (typeface != null) {
            denoView.setTypeface(typeface);
            denoSmallView.setTypeface(typeface);
            quotaView.setTypeface(typeface);
        }

        //解析Item
        ResultEntity couponEntity = couponArray.get(position);
        // parse() is called on every bind, before denoString, limitStr, quotaString and the
        // colours are read.
        couponEntity.parse();

        //显示元素
        denoView.setVisibility(View.VISIBLE);

        //设置边界填充
        int paddingBtm = paddingBottom;

        // The first row gets top and bottom padding, the last row gets no top padding and
        // paddingTop at the bottom, and the rest get bottom padding only. With a single entry,
        // position 0 matches first, so that row uses the first-row padding.
        if (position == 0) {
            all.setPadding(paddingLeft, paddingTop, paddingRight, paddingBtm);
        } else if (position == (couponArray.size() - 1)) {
            all.setPadding(paddingLeft, 0, paddingRight, paddingTop);
        } else {
            all.setPadding(paddingLeft, 0, paddingRight, paddingBtm);
        }

        //显示文字
        denoView.setText(couponEntity.denoString);
        lightView.setText(couponEntity.limitStr);
        quotaView.setText(couponEntity.quotaString);

        //设置颜色
        int lightColor = couponEntity.lightColor;
        int darkColor = couponEntity.darkColor;

        GradientDrawable takeBack = null;
        Drawable backDrawable = takeTextView.getBackground();
        // With hot words off, the take button needs a GradientDrawable. A missing background, or
        // one of another type, is replaced by the button resource, and the mutated copy is then
        // filled white with a darkColor stroke. With hot words on, takeBack stays null.
        if (!CouponConfig.getInstance().showHotWords) {
            if (backDrawable == null || !(backDrawable instanceof GradientDrawable)) {
                takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take);
            }

            if (takeTextView.getBackground() != null) {
                takeBack = (GradientDrawable) takeTextView.getBackground().mutate();
                takeBack.setColor(Color.WHITE);
                takeBack.setStroke(strokeWidth, darkColor);
            }
        }

        RelativeLayout.LayoutParams lightParams;
        // Two lines and the expanded top margin are the defaults, and state 1 raises the line
        // count to three.
        lightView.setLines(2);
        lightParams = (RelativeLayout.LayoutParams) lightView.getLayoutParams();
        lightParams.topMargin = limitExpandMarginTop;

        //修改背景颜色
        LayerDrawable layerDrawable;

        //根据具体布局修改
        Drawable backgroundDrawable = layout.getBackground();
        // Reuses the layer drawable when a recycled row already has one. Otherwise it loads the
        // item background, whose coupon_item_left and coupon_item_right layers are recoloured
        // below.
        if (backgroundDrawable == null || !(backgroundDrawable instanceof LayerDrawable)) {
            layout.setBackgroundResource(R.drawable.coupon_item_b_n);
        }
        layerDrawable = (LayerDrawable) layout.getBackground().mutate();

        // mutate() gives this row its own copy of each layer, so setColor and setColors here do
        // not reach other rows built from the same resource.
        GradientDrawable drawableLeft = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.coupon_item_left).mutate();
        GradientDrawable drawableRight = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.coupon_item_right).mutate();

        //左侧背景渐变色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            drawableLeft.setColors(ResultEntity.WHITE_COLORS);
        }else {
            layerDrawable.setDrawableByLayerId(R.id.coupon_item_left,whiteBackground);
        }
        // With hot words on, the right layer is white, and types 0 and 1 get the white-text button
        // at 70x23 dp. Otherwise the right layer takes lightColor, and the button is 59.5x24 dp
        // with darkColor text for types 0 and 1.
        if (CouponConfig.getInstance().showHotWords) {
            drawableRight.setColor(Color.WHITE);
            if (couponEntity.couponType == 0||couponEntity.couponType == 1) {
                takeTextView.setTextColor(Color.WHITE);
                takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take_jd);
                setViewSize(takeTextView, 70, 23);
            }
        } else {
            drawableRight.setColor(couponEntity.lightColor);
            setViewSize(takeTextView, 59.5f, 24);
            // When hot words are off, this resource background is replaced by takeBack at the end
            // of the method.
            takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take);
            if (couponEntity.couponType == 0) {
                takeTextView.setTextColor(darkColor);
            }
            if (couponEntity.couponType == 1) {
                takeTextView.setTextColor(darkColor);
            }
        }

        //默认显示
        takeLayout.setVisibility(View.VISIBLE);
        takeTextView.setVisibility(View.VISIBLE);
        lightView.setVisibility(View.VISIBLE);
        quotaView.setVisibility(View.VISIBLE);

        lightView.setTextColor(Color.BLACK);  // 设置优惠券使用文案字体颜色为黑色

        //透传文案后文字颜色都为红色的判断
        if (CouponConfig.getInstance().showHotWords) {
            if (couponEntity.couponState == 2) {
                denoView.setTextColor(Color.LTGRAY);
                quotaView.setTextColor(Color.LTGRAY);
            } else {
                denoView.setTextColor(0xFFF23030);
                quotaView.setTextColor(0xFFF23030);
            }
        } else {
            denoView.setTextColor(lightColor);
            quotaView.setTextColor(lightColor);
        }

        // State 0 sets the take background and label. State 1 clears that background, shows the
        // seal, prefixes the limit text and uses three lines. State 2 clears the background and
        // shows the badge. Any other state keeps only the defaults set above.
        switch (couponEntity.couponState) {
            case 0:
                if (CouponConfig.getInstance().showHotWords) {
                    takeLayout.setBackgroundResource(R.drawable.search_item_coupon_new);
                } else {
                    takeLayout.setBackgroundResource(R.drawable.search_item_coupon);
                }
                takeTextView.setText(R.string.coupon_text_take);
                break;
            case 1:
                clearBackground(takeLayout);
                quotaView.setVisibility(View.VISIBLE);
                lightView.setLines(3);
                lightParams.topMargin = limitExpandMarginTop;
                // %n inserts the platform line separator, so limitStr starts on the line below the
                // prefix, and the three lines set above leave room for it.
                lightView.setText(String.format("您已领取：%n%s", couponEntity.limitStr));
                seal.setVisibility(View.VISIBLE);
                takeTextView.setVisibility(View.VISIBLE);
                takeTextView.setText("去使用");
                if (CouponConfig.getInstance().showHotWords) {
                    takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take_go_use);
                    int textColor = 0xFFF23030;
                    takeTextView.setTextColor(textColor);
                } else {
                    // Recolours the takeBack prepared above, which is applied to the button at the
                    // end of the method.
                    takeBack.setColor(0xFFFFEC4C);
                    takeTextView.setTextColor(darkColor);
                }
                break;
            case 2:
                clearBackground(takeLayout);
                yqgLayout.setVisibility(View.VISIBLE);
                takeTextView.setVisibility(View.VISIBLE);
                takeTextView.setText("进场看看");
                if (CouponConfig.getInstance().showHotWords) {
                    yqgTextView.setTextColor(0xFF979797);
                    yqgImageView.setBackgroundResource(R.drawable.coupon_yqg_b);
                    takeTextView.setBackgroundResource(R.drawable.coupon_button_bg_take_go_see);
                } else {
                    yqgTextView.setTextColor(0xFFFFFFFF);
                    yqgImageView.setBackgroundResource(R.drawable.coupon_yqg);
                    takeBack.setColor(lightColor);
                }
                takeTextView.setTextColor(0xFFFFFFFF);
                break;
            default:
                break;
        }

        // Reapplies the mutated layer drawable, using setBackgroundDrawable because only that
        // method exists before API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackground(layerDrawable);
        } else {
            layout.setBackgroundDrawable(layerDrawable);
        }

        //绑定点击
        CouponClickListener clickListener = new CouponClickListener(CouponItemRenderer.this, couponEntity, callback);
        layout.setOnClickListener(clickListener);
        takeTextView.setOnClickListener(clickListener);
        takeLayout.setOnClickListener(clickListener);

        // Puts takeBack back as the button background, overriding the resource set earlier, so its
        // white or state fill and its stroke are what show.
        if (!CouponConfig.getInstance().showHotWords) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                takeTextView.setBackground(takeBack);
            } else {
                takeTextView.setBackgroundDrawable(takeBack);
            }
        }

        return convertView;
    }

    /**
     * Width and height are given in dp and converted to pixels. The view's layout params must be
     * RelativeLayout params, or the cast fails.
     */
    private static void setViewSize(TextView view, float width, float height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = DPIUtil.dip2px(width);
        params.height = DPIUtil.dip2px(height);
        view.setLayoutParams(params);
    }

    /**
     * Used for states 1 and 2 so that the state-0 take background does not linger on a recycled
     * row.
     */
    private static void clearBackground(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(null);
        } else {
            view.setBackgroundDrawable(null);
        }
    }
}

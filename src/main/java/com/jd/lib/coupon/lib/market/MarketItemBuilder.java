/*
 * Builds or rebinds one row of the coupon market list from a MarketEntity, the way an adapter's
 * getView does: a layout is inflated only when no recycled view is passed in, and child views are
 * found through ViewCache. Each call first resets visibility, colours, sizes and margins to a
 * folded, unclaimed look. It then overrides them according to viewType (1 picks the pale-yellow
 * layout), couponType and receiveFlag. Dimensions, two gradient backgrounds and the typeface are
 * read once in the constructor and shared by every row. Taps go to MarketItemClickListener2, which
 * reads activity and sourceText back from this builder.
 */
package com.jd.lib.coupon.lib.market;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.coupon.R;
import com.jd.lib.coupon.common.ImageUtils;
import com.jd.lib.coupon.lib.AnimatorSetHelper;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.MarketEntity;
import com.jd.lib.coupon.lib.ui.ViewCache;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.FontsUtil;

public final class MarketItemBuilder {

    /**
     * Only when true does getView show, load and animate photoBottom; on narrower screens its
     * visibility is never changed here.
     */
    private final boolean isLargeScreen;
    private final int expandIvLeftMargin;
    private final int foldIvLeftMargin;
    /**
     * Gap between neighbouring expanded images, used with expandWidth to place the second and
     * third images.
     */
    private final int expandIvMargin;
    private final int expandIvLeftMarginAlt;//这个和上面值是一样的
    private final int expandPadding;
    private final int foldPadding;
    private final int foldWidth;
    private final int foldHeight;
    private final int expandWidth;
    private final int expandHeight;
    private final int takeStrokeWidth;
    private final int limitMarginTop;
    private final int limitExpandMarginTop;
    private final int limitMarginLeft;
    private final int limitExpandMarginLeft;
    private final int valueMarginLeft;
    private final int valueExpandMarginLeft;
    /**
     * Left-to-right white gradient with rounded left corners, used as the left background layer
     * only on API levels below 16.
     */
    private final GradientDrawable whiteBackground = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, CouponEntity.WHITE_COLORS
    );
    private final GradientDrawable promoteBackground = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, CouponEntity.PROMOTE_COLORS
    );
    /**
     * Package-private so MarketItemClickListener2 and MarketReceiveRunnable can read it from the
     * builder.
     */
    BaseActivity activity;
    /**
     * 来源
     */
    String sourceText = "";
    /**
     * May be null; getView then leaves the views' default fonts in place.
     */
    private Typeface typeface;

    public MarketItemBuilder(BaseActivity activity) {
        this.activity = activity;
        Resources res = activity.getResources();
        // Fallback used when reading the display fails, so that case counts as a large screen.
        float screenWidth = 360;
        try {
            Display d = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            d.getMetrics(metrics);
            // Width in dp is pixels divided by density, e.g. 1080 px at density 3.0 gives 360 dp,
            // which counts as large.
            screenWidth = (metrics.widthPixels / res.getDisplayMetrics().density);
        } catch (Exception ignored) {
        }
        // 是否大屏
        isLargeScreen = (screenWidth >= 360);

        expandIvLeftMargin = res.getDimensionPixelSize(R.dimen.coupon_iv_expand_left_margin);
        foldIvLeftMargin = res.getDimensionPixelSize(R.dimen.coupon_iv_fold_left_margin);
        expandIvMargin = res.getDimensionPixelSize(R.dimen.coupon_iv_expand_margin);
        expandIvLeftMarginAlt = res.getDimensionPixelSize(R.dimen.coupon_iv_expand_left_margin);
        expandPadding = res.getDimensionPixelSize(R.dimen.coupon_iv_expand_padding);
        foldPadding = res.getDimensionPixelSize(R.dimen.coupon_iv_fold_padding);
        foldWidth = res.getDimensionPixelSize(R.dimen.coupon_iv_fold_width);
        // Folded and expanded images are square, so each height reuses its width.
        foldHeight = foldWidth;
        expandWidth = res.getDimensionPixelSize(R.dimen.coupon_iv_expand_width);
        expandHeight = expandWidth;
        takeStrokeWidth = res.getDimensionPixelSize(R.dimen.coupon_take_stroke_width);
        // 使用规则文本的位置
        limitMarginTop = res.getDimensionPixelSize(R.dimen.coupon_limit_margin_top);
        limitExpandMarginTop = res.getDimensionPixelSize(R.dimen.coupon_limit_expand_margin_top);

        limitMarginLeft = res.getDimensionPixelSize(R.dimen.coupon_limit_margin_left);
        limitExpandMarginLeft = res.getDimensionPixelSize(R.dimen.coupon_limit_expand_margin_left);
        // 优惠额度的位置
        valueMarginLeft = res.getDimensionPixelSize(R.dimen.coupon_value_margin_left);
        valueExpandMarginLeft = res.getDimensionPixelSize(R.dimen.coupon_value_expand_margin_left);
        // 背景左侧的圆角
        int radius = res.getDimensionPixelSize(R.dimen.coupon_left_radius);
        // Corner pairs (x, y) in the order top-left, top-right, bottom-right, bottom-left, so only
        // the two left corners are rounded.
        float[] radii = {
                radius, radius, 0, 0, 0, 0, radius, radius
        };
        whiteBackground.setCornerRadii(radii);
        promoteBackground.setCornerRadii(radii);

        //获取字体
        typeface = FontsUtil.getTypeFace(activity, 4099);
    }

    /**
     * Returns the bound row, reusing convertView2 when it is non-null. viewType 1 sets
     * changeColor, which gives the button and texts fixed colours and skips the layered background
     * and the stroked button; any other value uses the white or gradient layout. A recycled view
     * is never re-inflated, so it has to come from a row of the same viewType. The parity of
     * position picks the icon background, and position is handed to the click listener.
     */
    public final View getView(MarketEntity entity, int position, View convertView2,
                              LoadListener clickListener, int viewType) {
        // 是否淡黄色背景
        boolean changeColor;
        View convertView = convertView2;
        if (convertView == null) {
            if (viewType == 1) {//代表淡黄色的背景
                convertView = View.inflate(activity, R.layout.market_list_item_b, null);
            } else {
                //代表白色或为渐变色的背景
                convertView = View.inflate(activity, R.layout.market_list_item, null);
            }
        }
        changeColor = viewType == 1;

        // 获取相关控件
        View item = ViewCache.findCachedView(convertView, R.id.coupon_item_all);
        // 内容
        View content = ViewCache.findCachedView(convertView, R.id.coupon_item_layout);
        // 左侧图片
        SimpleDraweeView photoBottom = ViewCache.findCachedView(convertView, R.id.coupon_bottom_view);
        SimpleDraweeView photoMiddle = ViewCache.findCachedView(convertView, R.id.coupon_middle_view);
        SimpleDraweeView photoTop = ViewCache.findCachedView(convertView, R.id.coupon_top_view);
        TextView leftQuota = ViewCache.findCachedView(convertView, R.id.coupon_item_quota);
        TextView leftLimit = ViewCache.findCachedView(convertView, R.id.coupon_item_limit);
        //右侧领取区域
        RelativeLayout take = ViewCache.findCachedView(convertView, R.id.coupon_item_take);
        TextView valueFold = ViewCache.findCachedView(convertView, R.id.coupon_item_value);
        TextView valueExpand = ViewCache.findCachedView(convertView, R.id.coupon_item_value_mian);
        TextView takeText = ViewCache.findCachedView(convertView, R.id.coupon_item_taketext);
//        优惠券简介
        TextView limitExpand = ViewCache.findCachedView(convertView, R.id.coupon_item_limit_expand);

        //优惠券封印图标
        View sealYl = ViewCache.findCachedView(convertView, R.id.coupon_seal_yl);

        View item_header = ViewCache.findCachedView(item, R.id.market_item_header);
        ImageView marketIcon = ViewCache.findCachedView(item_header, R.id.market_item_ic);
        TextView marketPeopleNum = ViewCache.findCachedView(item_header, R.id.market_item_people_num);
        // 兑换按钮上的文字Bean
        TextView beanText = ViewCache.findCachedView(take, R.id.market_bean_text);
        // 兑换按钮上Bean
        View beanContainer = ViewCache.findCachedView(take, R.id.market_bean_container);
        TextView beanNum = ViewCache.findCachedView(beanContainer, R.id.market_bean_num);

        View line_L = ViewCache.findCachedView(beanContainer, R.id.market_bean_left_line);
        View line_R = ViewCache.findCachedView(beanContainer, R.id.market_bean_right_line);
        View icon = ViewCache.findCachedView(beanContainer, R.id.market_bean_img);
        View bean = ViewCache.findCachedView(take, R.id.coupon_take_bean);

        ViewCache.findCachedView(convertView, R.id.market_list_divider);

        // 复用时取消上一次的展开动画
        AnimatorSetHelper animatorHelper = null;
        // A reused view may still run the expand animation of the entity it showed before;
        // cancelling it stops that animation from moving images in the row now being bound.
        Object object = convertView.getTag(R.id.coupon_expand_tag);
        if (object != null && object instanceof AnimatorSetHelper) {
            animatorHelper = (AnimatorSetHelper) object;
            animatorHelper.cancelAnimation();
        }

        // Recycled views keep whatever the previous binding set, so the seal, bean parts and both
        // amount views are hidden here and shown again only by the branches that need them.
        if (!changeColor) {
            sealYl.setVisibility(View.GONE);
        }
        beanText.setVisibility(View.GONE);
        beanContainer.setVisibility(View.GONE);
        bean.setVisibility(View.GONE);
        valueFold.setVisibility(View.GONE);
        valueExpand.setVisibility(View.GONE);
        // couponType为2时使用valueExpand，否则使用valueFold
        if (entity.couponType != 2) {
            // From here on valueExpand names whichever amount view is in use, e.g. couponType 0
            // shows coupon_item_value and leaves coupon_item_value_mian GONE.
            valueExpand = valueFold;
        }
        valueExpand.setVisibility(View.VISIBLE);
        if (typeface != null) {
            valueExpand.setTypeface(typeface);
            leftQuota.setTypeface(typeface);
            if (beanNum != null) {
                beanNum.setTypeface(typeface);
            }
            if (limitExpand != null) {
                limitExpand.setTypeface(typeface);
            }
        }


        // Throwable is caught so that a failing image load does not stop the rest of the row from
        // binding; the stack trace is printed only when debug logging is on.
        try {
            String urlTop = entity.showImgOne;
            if (!TextUtils.isEmpty(urlTop)) {
                ImageUtils.loadImageWithPlaceholder(urlTop, photoTop, R.drawable.coupon_item_logo);
            } else {
                photoTop.setImageResource(R.drawable.coupon_item_logo);
            }
        } catch (Throwable e) {
            if (Log.D) {
                e.printStackTrace();
            }

        }
        // 使用规则 文本
        leftLimit.setText(entity.limitStr);

        // 优惠额度文本
        valueExpand.setText(entity.denoString);

        leftQuota.setText(entity.quotaString
        );

        // 字体颜色
        int usedHere = entity.lightColor;

        int color = entity.darkColor;

        // 领取按钮背景
        GradientDrawable takeDrawable = null;
        // An existing GradientDrawable background is reused and a resource is set only when it is
        // missing or of another type; mutate() keeps this row's fill and stroke from changing
        // other views that share the same drawable state.
        Drawable drawable = takeText.getBackground();
        if (!changeColor) {
            if (drawable == null || !(drawable instanceof GradientDrawable)) {
                takeText.setBackgroundResource(R.drawable.coupon_button_bg_take);
            }
            takeDrawable = (GradientDrawable) takeText.getBackground().mutate();
            takeDrawable.setColor(Color.WHITE);
            takeDrawable.setStroke(takeStrokeWidth, color);
        }

        // Reset to two lines each time, because the claimed-without-images branch raises it to
        // three.
        leftLimit.setLines(2);

        // 使用规则
        RelativeLayout.LayoutParams limitParams = (RelativeLayout.LayoutParams) leftLimit.getLayoutParams();
        // Margins are reset to their folded values on every bind; the claimed-without-images
        // branch later swaps in the expanded values.
        limitParams.topMargin = limitMarginTop;
        limitParams.leftMargin = limitMarginLeft;

        // 优惠额度位置
        LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) valueExpand.getLayoutParams();
        valueParams.leftMargin = valueMarginLeft;


        // 背景
        LayerDrawable layerDrawable = null;
        // The content background is a LayerDrawable with left and right layers; it is mutated for
        // the same reason as the button drawable.
        if (!changeColor) {
            Drawable draw = content.getBackground();
            if (draw == null || !(draw instanceof LayerDrawable)) {
                content.setBackgroundResource(R.drawable.coupon_item_b_n);
            }
            layerDrawable = (LayerDrawable) content.getBackground().mutate();


            // 左侧背景
            GradientDrawable left = (GradientDrawable)
                    layerDrawable.findDrawableByLayerId(R.id.coupon_item_left).mutate();
            // 右侧背景
            GradientDrawable right = (GradientDrawable)
                    layerDrawable.findDrawableByLayerId(R.id.coupon_item_right).mutate();

            // GradientDrawable.setColors needs API 16; on older versions the left layer is
            // replaced with the prebuilt whiteBackground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                left.setColors(CouponEntity.WHITE_COLORS);
            } else {
                layerDrawable.setDrawableByLayerId(R.id.coupon_item_left, whiteBackground);
            }
            right.setColor(entity.lightColor);
        }
        // In the pale layout, types 0 and 1 share one set of button and bean drawables and type 2
        // gets another; any other type keeps what the view already had.
        if (changeColor) {
            if (entity.couponType == 0 || entity.couponType == 1) {
                takeText.setTextColor(0xffffffff);
                takeText.setBackgroundResource(R.drawable.coupon_button_bg_take_jd);
                // Size in dp, converted to pixels by setDipSize: 70 by 23 dp here, 59.5 by 24 dp
                // in the other layout.
                setDipSize(takeText, 70.0f, 23.0f);
                line_L.setBackgroundResource(R.drawable.market_bean_line_jd);
                line_R.setBackgroundResource(R.drawable.market_bean_line_jd);
                icon.setBackgroundResource(R.drawable.market_bean_jd);
            } else if (entity.couponType == 2) {
                takeText.setTextColor(0xffffffff);
                takeText.setBackgroundResource(R.drawable.coupon_button_bg_take_m);
                setDipSize(takeText, 70.0f, 23.0f);
                line_L.setBackgroundResource(R.drawable.market_bean_line_m);
                line_R.setBackgroundResource(R.drawable.market_bean_line_m);
                icon.setBackgroundResource(R.drawable.market_bean_m);
            }

        } else {
            setDipSize(takeText, 59.5f, 24.0f);
            // This replaces the mutated takeDrawable on the view with a fresh resource;
            // takeDrawable is put back near the end of getView.
            takeText.setBackgroundResource(R.drawable.coupon_button_bg_take);
            // Types 0, 1 and 2 take the dark colour as button text; other types keep the previous
            // text colour.
            if (entity.couponType == 0) {
                takeText.setTextColor(color);
            }
            if (entity.couponType == 1) {
                takeText.setTextColor(color);
            }

            if (entity.couponType == 2) {
                takeText.setTextColor(color);
            }
            line_L.setBackgroundResource(R.drawable.market_bean_line);
            line_R.setBackgroundResource(R.drawable.market_bean_line);
            icon.setBackgroundResource(R.drawable.market_bean);
        }

        take.setVisibility(View.VISIBLE);
        takeText.setVisibility(View.VISIBLE);
        leftLimit.setVisibility(View.VISIBLE);
        leftQuota.setVisibility(View.VISIBLE);

        if (isLargeScreen) {
            photoBottom.setVisibility(View.GONE);
        }
        photoMiddle.setVisibility(View.GONE);
        photoTop.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams paramsTop = (RelativeLayout.LayoutParams) photoTop.getLayoutParams();

        // Alternating icon backgrounds by row, e.g. position 4 uses fold2 and position 5 uses
        // fold3.
        if (position % 2 == 0) {
            photoTop.setBackgroundResource(R.drawable.coupon_item_ic_bg_fold2);
        } else {
            photoTop.setBackgroundResource(R.drawable.coupon_item_ic_bg_fold3);
        }
        // Folded look for the top image: fold padding, size and left margin, overridden below only
        // when the row expands.
        photoTop.setPadding(foldPadding, foldPadding, foldPadding, foldPadding);

        paramsTop.width = foldWidth;
        paramsTop.height = foldHeight;
        paramsTop.leftMargin = foldIvLeftMargin;
        // 优惠券简介
        limitExpand.setVisibility(View.GONE);

        take.setBackgroundResource(R.drawable.coupon_item_bg_right);
        leftLimit.setTextColor(Color.BLACK);


        // In the pale layout, types 0 and 1 share one fixed text colour and type 2 uses another;
        // other layouts use the entity's light colour.
        if (changeColor) {
            if (entity.couponType == 0 || entity.couponType == 1) {
                valueExpand.setTextColor(0xfff23030);
                leftQuota.setTextColor(0xfff23030);
            } else if (entity.couponType == 2) {
                valueExpand.setTextColor(0xff30c85a);
                leftQuota.setTextColor(0xff30c85a);
            }
        } else {
            valueExpand.setTextColor(usedHere);
            leftQuota.setTextColor(usedHere);
        }

        if (entity.receiveFlag == 1) {
            // 已成功领取
            if (!TextUtils.isEmpty(entity.showImgTwo) && !TextUtils.isEmpty(entity.showImgThree)) {
                // 有两张图,展开显示

                // 第二张图片
                photoMiddle.setVisibility(View.VISIBLE);
                if (isLargeScreen) {
                    // 第三张图片
                    photoBottom.setVisibility(View.VISIBLE);
                }
                // paramsTop is the top image's own layout params object, so changing its fields
                // here resizes the image without calling setLayoutParams again.
                paramsTop.width = expandWidth;
                paramsTop.height = expandHeight;
                paramsTop.leftMargin = expandIvLeftMarginAlt;
                photoTop.setPadding(expandPadding, expandPadding, expandPadding, expandPadding);
                photoTop.setBackgroundResource(R.drawable.coupon_item_ic_bg_expand);
                // lastReceiveFlag is 0 only when it was copied from an unclaimed state before
                // claiming, so the animation starts from the first image's position with
                // placeholder images.
                if (entity.lastReceiveFlag == 0) {
                    // 刚领取成功,从初始位置播放展开动画
                    ((RelativeLayout.LayoutParams) photoMiddle.getLayoutParams()).leftMargin = expandIvLeftMargin;
                    if (isLargeScreen) {
                        ((RelativeLayout.LayoutParams) photoBottom.getLayoutParams()).leftMargin = expandIvLeftMargin;
                    }
                    // 需要展开的时候先设置第二三张图片的默认图
                    photoMiddle.setImageResource(R.drawable.coupon_item_ic_default);
                    if (isLargeScreen) {
                        photoBottom.setImageResource(R.drawable.coupon_item_ic_default);
                    }
                    // 启动动画
                    if (animatorHelper == null) {
                        animatorHelper =
                                new AnimatorSetHelper();
                        //保存这个对象
                        convertView.setTag(R.id.coupon_expand_tag, animatorHelper);
                    }
                    // On small screens null is passed for the third image, so only the middle
                    // image is animated.
                    animatorHelper.startAnimation(photoMiddle, isLargeScreen ? photoBottom : null,
                            expandIvLeftMargin, expandWidth, expandIvMargin,
                            entity.showImgTwo, entity.showImgThree);
                } else {
                    ((RelativeLayout.LayoutParams) photoMiddle.getLayoutParams()).leftMargin =
                            expandIvLeftMargin + expandWidth + expandIvMargin;
                    if (isLargeScreen) {
                        ((RelativeLayout.LayoutParams) photoBottom.getLayoutParams()).leftMargin =
                                expandIvLeftMargin + (expandWidth + expandIvMargin) * 2;
                    }
                    ImageUtils.loadDraweeImage(entity.showImgTwo, photoMiddle);
                    if (isLargeScreen) {
                        ImageUtils.loadDraweeImage(entity.showImgThree, photoBottom);
                    }

                }

                // 记录当前状态,此次流程完成
                entity.lastReceiveFlag = 1;
                leftLimit.setVisibility(View.GONE);

                // Only the label gets the highlight colour; the grey span covers the space and
                // limitStr, e.g. a two-character label colours [0, 2) and greys [2, end).
                if (!TextUtils.isEmpty(entity.successLabel)) {
                    int succColor = usedHere;
                    if (changeColor) {
                        if (entity.couponType == 0 || entity.couponType == 1) {
                            succColor = 0xfff23030;
                        } else if (entity.couponType == 2) {
                            succColor = 0xff30c85a;
                        }
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(entity.successLabel);
                    builder.append(" ");
                    builder.append(entity.limitStr);
                    builder.setSpan(new ForegroundColorSpan(succColor), 0, entity.successLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int balckColor = 0xff6a6a6a;
                    builder.setSpan(new ForegroundColorSpan(balckColor), entity.successLabel.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // True only for couponType 0, 1 or 2; for other types limitExpand keeps its
                    // previous text.
                    if ((entity.couponType == 0 || entity.couponType == 1) || (entity.couponType == 2)) {
                        limitExpand.setText(builder);
                    }
                } else if ((entity.couponType == 0 || entity.couponType == 1) || (entity.couponType == 2)) {
                    limitExpand.setTextColor(0xff6a6a6a);
                    limitExpand.setText(entity.limitStr);
                }

                // INVISIBLE rather than GONE keeps the space of the quota and amount texts, so the
                // surrounding layout does not shift.
                leftQuota.setVisibility(View.INVISIBLE);
                limitExpand.setVisibility(View.VISIBLE);
                // 优惠券面值
                valueExpand.setVisibility(View.INVISIBLE);
            } else {
                // Claimed but without both extra images: every image is hidden and the rule text
                // gets a third line and the expanded margins.
                leftQuota.setVisibility(View.VISIBLE);

                if (isLargeScreen) {
                    photoBottom.setVisibility(View.GONE);
                }
                photoMiddle.setVisibility(View.GONE);
                photoTop.setVisibility(View.GONE);

                leftLimit.setLines(3);


                limitParams.topMargin = limitExpandMarginTop;
                limitParams.leftMargin = limitExpandMarginLeft;
                // %n inserts a line separator, so the rule text begins on the second of the three
                // lines under the claimed header.
                leftLimit.setText(String.format("您已领取：%n%s", entity.limitStr));
                valueParams.leftMargin = valueExpandMarginLeft;

            }

            //优惠券封印图标
            if (!changeColor) {
                // 已领取
                sealYl.setVisibility(View.VISIBLE);
            }

            takeText.setVisibility(View.VISIBLE);
            takeText.setText("去使用");
            if (changeColor) {
                takeText.setBackgroundResource(R.drawable.coupon_button_bg_take_go_use_new);
                takeText.setTextColor(0xffffffff);
                take.setBackgroundResource(R.drawable.market_item_received_right_bg);
            } else {
                takeText.setTextColor(color);
                // takeDrawable was created earlier on this non-pale path, so it is not null here;
                // it is given a fixed fill while keeping its stroke.
                takeDrawable.setColor(0xffffec4c);

                take.setBackgroundDrawable(null);

            }


            marketIcon.setImageResource(R.drawable.market_left_taken);
            marketPeopleNum.setText("你已成功兑换该优惠券");
            marketPeopleNum.setTextColor(0x80000000);

        } else {
            // 未领取
            if (entity.receiveOver == 1) {
                //需要豆子，已抢完
                takeText.setText(R.string.coupon_bean_sold_out);
                // 设置豆子部分
                beanText.setVisibility(View.VISIBLE);
                beanContainer.setVisibility(View.VISIBLE);
                bean.setVisibility(View.VISIBLE);
                // Appending an empty string turns the bean count into text.
                beanNum.setText(entity.needBean + "");


                if (changeColor) {
                    beanText.setTextColor(0xff979797);
                    beanNum.setTextColor(0xff979797);
                    valueExpand.setTextColor(0xff979797);
                    leftQuota.setTextColor(0xff979797);

                    line_L.setBackgroundResource(R.drawable.market_bean_line_gray);
                    line_R.setBackgroundResource(R.drawable.market_bean_line_gray);
                    icon.setBackgroundResource(R.drawable.market_bean_gray);
                    takeText.setBackgroundResource(R.drawable.coupon_button_bg_take_go_see);
                } else {
                    beanText.setTextColor(0xffffffff);
                    beanNum.setTextColor(0xffffffff);
                }

                marketIcon.setImageResource(R.drawable.market_left_point);
                marketPeopleNum.setText(entity.shellPelpleNum + "");
                marketPeopleNum.setTextColor(0xff000000);


            } else {
                //需要豆子，没抢完
                takeText.setText(R.string.coupon_bean_take);
                // 设置豆子部分
                beanText.setVisibility(View.VISIBLE);
                beanContainer.setVisibility(View.VISIBLE);
                bean.setVisibility(View.VISIBLE);
                beanNum.setText(entity.needBean + "");

                if (changeColor) {
                    if (entity.couponType == 0 || entity.couponType == 1) {
                        beanText.setTextColor(0xfff23030);
                        beanNum.setTextColor(0xfff23030);
                    } else if (entity.couponType == 2) {
                        beanText.setTextColor(0xff30c85a);
                        beanNum.setTextColor(0xff30c85a);
                    }
                } else {
                    beanText.setTextColor(0xffffffff);
                    beanNum.setTextColor(0xffffffff);
                }

                marketIcon.setImageResource(R.drawable.market_left_point);
                marketPeopleNum.setText(entity.shellPelpleNum + "");
                marketPeopleNum.setTextColor(0xff000000);
            }
        }

        // 背景图
        if (!changeColor && layerDrawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                content.setBackground(layerDrawable);
            } else {
                content.setBackgroundDrawable(layerDrawable);
            }
        }

        // A new listener on every bind holds the current entity and position, so a recycled view
        // never clicks through to the entity it showed before.
        MarketItemClickListener2 listener = new MarketItemClickListener2(this, entity, clickListener, position);
        // 设置点击事件
        content.setOnClickListener(listener);
        takeText.setOnClickListener(listener);
        take.setOnClickListener(listener);
        // 领取按钮背景
        if (!changeColor) {
            // Puts back the mutated button drawable, with its stroke and either the white or the
            // claimed fill, in place of the plain resource set earlier in the non-pale path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                takeText.setBackground(takeDrawable);
            } else {
                takeText.setBackgroundDrawable(takeDrawable);
            }
        }
        return convertView;
    }

    /**
     * Expects the view's parent to be a RelativeLayout; converts dp to pixels with DPIUtil and
     * sets the params again so the new size is laid out.
     */
    private static void setDipSize(TextView textView, float width, float height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.width = DPIUtil.dip2px(width);
        params.height = DPIUtil.dip2px(height);
        textView.setLayoutParams(params);
    }


    /**
     * Stored for later taps; it affects only the clicks that happen after it is set.
     */
    public final void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }
}

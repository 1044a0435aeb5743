/*
 * Fills one coupon row of a grouped list from a ResultEntity and wires its click handling. The
 * constructor reads dimensions and fixed dp paddings once, and bindView reuses them for every row.
 * bindView first hides the optional parts of the recycled row, then sets text, colours, button
 * style and padding from the item's couponType and couponState, then attaches one
 * CouponClickListener to the row, the button and the button container. That listener reads the
 * activity field to claim or jump, and passes the row's LoadListener on for the claim result.
 */
package com.jd.lib.coupon.lib.exc;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.lib.LoadListener;
import com.jd.lib.coupon.lib.model.CouponEntity;
import com.jd.lib.coupon.lib.model.ResultEntity;
import com.jd.lib.coupon.lib.ui.ViewCache;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

public final class CouponItemRenderer {
    /**
     * Both gradients get left-only rounded corners in the constructor; bindView itself never sets
     * either of them on a view.
     */
    private final GradientDrawable whiteDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            CouponEntity.WHITE_COLORS);
    private final GradientDrawable promoteDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            CouponEntity.PROMOTE_COLORS);
    private String defaultText = "";
    private final int strokeWidth;
    private final int paddingTop;
    private final int paddingBottom;
    private final int paddingLeft;
    private final int paddingRight;
    private final int limitMarginTop;
    /**
     * Left package-visible because CouponClickListener reads owner.activity for the login step and
     * for jumps.
     */
    BaseActivity activity;
    private Typeface typeface;

    public CouponItemRenderer(BaseActivity activity, Typeface typeface) {
        this.activity = activity;
        Resources resources = activity.getResources();
        strokeWidth = resources.getDimensionPixelSize(R.dimen.coupon_take_stroke_width);
        limitMarginTop = resources.getDimensionPixelSize(R.dimen.coupon_limit_expand_margin_top);
        int radius = resources.getDimensionPixelSize(R.dimen.coupon_left_radius);
        // GradientDrawable takes radii as x/y pairs clockwise from top-left, so only the top-left
        // and bottom-left corners are rounded.
        float[] radii = new float[] {
                radius, radius,
                0, 0,
                0, 0,
                radius, radius};
        whiteDrawable.setCornerRadii(radii);
        promoteDrawable.setCornerRadii(radii);
        // dip2px converts dp to pixels for the current screen density, so these paddings scale
        // with the device.
        paddingTop = DPIUtil.dip2px(10);
        paddingBottom = DPIUtil.dip2px(10);
        paddingLeft = DPIUtil.dip2px(8);
        paddingRight = DPIUtil.dip2px(10);
        this.typeface = typeface;
    }


    /**
     * 获取组view
     */
    public final View bindView(ArrayList<ResultEntity> listData, int groupPosition, int childPosition,
                               View convertView, LoadListener<String> groupListener) {

        // Nothing is inflated here, so convertView must already be a row that holds every id
        // looked up below; the same view is returned after binding.
        View layoutAll = ViewCache.findCachedView(convertView, R.id.coupon_item_all);

        View layout = ViewCache.findCachedView(convertView, R.id.coupon_item_layout);
        TextView tvQuota = ViewCache.findCachedView(convertView, R.id.coupon_item_quota);
        TextView tvLimit = ViewCache.findCachedView(convertView, R.id.coupon_item_limit);
        RelativeLayout layoutTake = ViewCache.findCachedView(convertView, R.id.coupon_item_take);
        TextView tvValue = ViewCache.findCachedView(convertView, R.id.coupon_item_value);
        TextView tvValueMain = ViewCache.findCachedView(convertView, R.id.coupon_item_value_mian);
        TextView tvTake = ViewCache.findCachedView(convertView, R.id.coupon_item_taketext);

        View yqgLayout = ViewCache.findCachedView(convertView, R.id.coupon_item_yqg_layout);
        ImageView yqgImage = ViewCache.findCachedView(convertView, R.id.coupon_item_yqg_iv);
        TextView yqgTV = ViewCache.findCachedView(convertView, R.id.coupon_item_yqg_text);
        View sealView = ViewCache.findCachedView(convertView, R.id.coupon_seal_yl);

        // Rows are recycled, so the seal and the yqg block are hidden first and shown again only
        // by state 1 or state 2; otherwise a reused row would keep the previous coupon's badge.
        sealView.setVisibility(View.GONE);
        yqgLayout.setVisibility(View.GONE);
        tvValue.setVisibility(View.GONE);
        tvValueMain.setVisibility(View.GONE);

        // With a null typeface the views keep whatever typeface they already had.
        if (typeface != null) {
            tvValue.setTypeface(typeface);
            tvQuota.setTypeface(typeface);
        }

        // The item is picked by groupPosition alone, and parse() runs on every bind before
        // denoString, limitStr and quotaString are read.
        ResultEntity item = listData.get(groupPosition);
        item.parse();

        tvValue.setVisibility(View.VISIBLE);

        int groupTopPadding = paddingTop;
        int groupBottomPadding = paddingBottom;
        int groupLeftPadding = paddingLeft;
        int groupRightPadding = paddingRight;

        // Example with three groups: the first row gets 10dp top and bottom, group 1 gets 0 top
        // and 10dp bottom, and group 2 gets 0 top and paddingTop at the bottom. A single-group
        // list takes only the first branch.
        if (groupPosition == 0 && childPosition == 0) {
            layoutAll.setPadding(groupLeftPadding, groupTopPadding,
                    groupRightPadding, groupBottomPadding);
        } else if (groupPosition == listData.size() - 1) {
            layoutAll.setPadding(groupLeftPadding, 0,
                    groupRightPadding, groupTopPadding);
        } else {
            layoutAll.setPadding(groupLeftPadding, 0,
                    groupRightPadding, groupBottomPadding);
        }

        tvValue.setText(item.denoString);
        tvLimit.setText(item.limitStr);
        tvQuota.setText(item.quotaString);

        // Line count and top margin are reset on every bind because state 1 raises the line count
        // to 3, and a recycled row would keep that value.
        tvLimit.setLines(2);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvLimit
                .getLayoutParams();
        lp.topMargin = limitMarginTop;

        // These button settings are the defaults, which state 0 keeps. States 1 and 2 overwrite
        // the text, background and colour further down.
        tvTake.setTextColor(0xFFFFFFFF);
        int resId;
        if (item.couponType == 3) {
            resId = R.drawable.coupon_button_bg_take_bt;
        } else {
            resId = R.drawable.coupon_button_bg_take_jd;
        }
        tvTake.setBackgroundResource(resId);

        RelativeLayout.LayoutParams lpTake = (RelativeLayout.LayoutParams) tvTake
                .getLayoutParams();
        // The button size is fixed at 70x23 dp, whatever its text.
        lpTake.width = DPIUtil.dip2px(70);
        lpTake.height = DPIUtil.dip2px(23);
        tvTake.setLayoutParams(lpTake);

        layoutTake.setVisibility(View.VISIBLE);
        tvTake.setVisibility(View.VISIBLE);
        tvLimit.setVisibility(View.VISIBLE);
        tvQuota.setVisibility(View.VISIBLE);
        tvLimit.setTextColor(0xFF000000);
        // State 2 greys out the value and quota text. Other states pick their colour by
        // couponType: 3 gets one colour and every other type gets another.
        if (item.couponState == 2) {
            tvValue.setTextColor(0xFFcccccc);
            tvQuota.setTextColor(0xFFcccccc);
        } else {
            if (item.couponType == 3) {
                tvValue.setTextColor(0xFFbf984f);
                tvQuota.setTextColor(0xFFbf984f);
            } else {
                tvValue.setTextColor(0xFFf23030);
                tvQuota.setTextColor(0xFFf23030);
            }

        }

        //计算组item布局
        if (item.couponState == 0) {
            tvTake.setText(R.string.coupon_text_take);
        } else if (item.couponState == 1) {
            // State 1 prepends a prefix line to limitStr, so three lines are needed, and it shows
            // the seal.
            tvQuota.setVisibility(View.VISIBLE);
            tvLimit.setLines(3);
            lp.topMargin = limitMarginTop;
            tvLimit.setText(String.format("您已领取：%n%s", item.limitStr));

            sealView.setVisibility(View.VISIBLE);
            tvTake.setVisibility(View.VISIBLE);
            tvTake.setText("去使用");
            tvTake.setBackgroundResource(R.drawable.coupon_button_bg_take_go_use);
            tvTake.setTextColor(0xFFf23030);
        } else if (item.couponState == 2) {
            // State 2 shows the yqg block with its image and a grey label.
            yqgLayout.setVisibility(View.VISIBLE);
            tvTake.setVisibility(View.VISIBLE);
            tvTake.setText("进场看看");
            yqgTV.setTextColor(0xFF979797);
            yqgImage.setBackgroundResource(R.drawable.coupon_yqg_b);
            tvTake.setBackgroundResource(R.drawable.coupon_button_bg_take_go_see);
            tvTake.setTextColor(0xFFffffff);
        }

        // The row, the button and its container share one listener: state 0 receives, states 1
        // and 2 jump.
        CouponClickListener listener = new CouponClickListener(this, item, groupListener);
        layout.setOnClickListener(listener);
        tvTake.setOnClickListener(listener);
        layoutTake.setOnClickListener(listener);
        return convertView;
    }

}

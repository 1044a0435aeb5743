/*
 * Builds and updates the coupon-transfer section shown inside a ListView. The section has a count
 * header, a horizontal row of coupon cards with an optional "more" card, a timed beginner guide
 * and an empty state. bindShell draws it all from a ShellPageData. The package's listeners and
 * runnables then use its package-private fields, such as container, tipsView, emptyShown and
 * destroyed, to update single cards and counts without a full rebind. onDestroy stops the guide
 * timer and sets the flag that late callbacks check.
 */
package com.jd.lib.coupon.lib.market;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.coupon.R;
import com.jd.lib.coupon.util.CouponUtils;
import com.jd.lib.coupon.common.CouponConfig;
import com.jd.lib.coupon.lib.CouponCenterActivity;
import com.jd.lib.coupon.lib.model.ShellEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserHelper;

/**
 * Not a View subclass: the section lives in rootView, which is inflated with the ListView as
 * parent but left unattached.
 */
public final class ShellCouponView {

    /**
     * Used for inflation, the login helper and the resources in bindItem; the result callback also
     * uses it for toasts.
     */
    BaseActivity activity;
    ViewGroup rootView;
    private View headerView;
    private View couponView;
    private View noneView;
    /**
     * The beginner guide, hidden by hideGuideRunnable five seconds after bindShell shows it, or at
     * once by a tap or by hideGuide.
     */
    View guideView;

    HorizontalScrollView scrollView;
    /**
     * Holds one card per coupon item in list order, then the optional "more" card;
     * ShelfResultCallback counts its visible children.
     */
    LinearLayout container;
    TextView emptyTips;

    /**
     * Created once and reused on every rebind.
     */
    LayoutTransition layoutTransition = null;

    private TextView couponNumText1;
    private TextView couponNumText2;
    private View couponNumLayout;

    // 是否页面被销毁
    boolean destroyed = false;

    /**
     * 是否已经显示空提示
     */
    boolean emptyShown = false;

    /**
     * Tip views come from the activity only when it is a CouponCenterActivity; otherwise both stay
     * null and the success tip is skipped.
     */
    public ShellCouponView(BaseActivity activity, ListView listView, ShellPageData pageData) {
        this.activity = activity;
        if (activity != null && activity instanceof CouponCenterActivity) {
            tipsView = ((CouponCenterActivity) activity).getShellTipsView();
            if (tipsView != null) {
                tipsText = (TextView) tipsView.findViewById(R.id.shell_tips_text);
            }
        }
        // bindShell runs last because it needs the four child views looked up here.
        this.rootView = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.shell_layout, listView, false);
        this.headerView = rootView.findViewById(R.id.shell_coupon_header);
        this.couponView = rootView.findViewById(R.id.shell_coupon);
        this.noneView = rootView.findViewById(R.id.shell_none);
        this.guideView = rootView.findViewById(R.id.shell_guide);
        bindShell(activity, pageData);
    }

    /**
     * Does nothing when the configured rules URL is null or empty.
     */
    public static void openTransferRules(Context context) {
        String url = CouponConfig.getInstance().proUrl;
        if (!TextUtils.isEmpty(url)) {
            CouponUtils.openWebPage(context, url);
        }
    }

    /**
     * Goes through the login helper before OpenHistoryRunnable opens the history page.
     */
    public static void openTransferHistory(BaseActivity activity) {
        LoginUserHelper.getInstance().executeLoginRunnable(activity, new OpenHistoryRunnable(activity));
    }

    /**
     * Safe to call again with new data: cards are removed and the guide callback is cancelled
     * before reposting, so neither piles up. Needs a non-null pageData.
     */
    public final void bindShell(BaseActivity activity, ShellPageData pageData) {
        // A null or empty couponItems list selects the "none" layout, which shows emptyWord and a
        // history link.
        if (pageData.couponItems != null && pageData.couponItems.size() > 0) {
            headerView.setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.shell_to_history).setOnClickListener(new TransferHistoryClickListener2(this, activity));

            couponView.setVisibility(View.VISIBLE);
            noneView.setVisibility(View.GONE);

            // These lookups happen only on a non-empty bind; until then updateCouponNum does
            // nothing because both text fields are null.
            couponNumLayout = couponView.findViewById(R.id.shell_coupon_num);
            couponNumText1 = (TextView) couponNumLayout.findViewById(R.id.shell_coupon_num_1);
            couponNumText2 = (TextView) couponNumLayout.findViewById(R.id.shell_coupon_num_2);
            updateCouponNum(pageData);

            // 这里判断是否展示新手引导图
            guideView.removeCallbacks(hideGuideRunnable);
            // The guide shows only while some coupon is still ready to shelve; readyToShell 0
            // hides it at once.
            if (pageData.readyToShell > 0) {
                guideView.setVisibility(View.VISIBLE);
                guideView.postDelayed(hideGuideRunnable, 5000);
            } else {
                guideView.setVisibility(View.GONE);
            }
            guideView.setOnClickListener(new HideGuideClickListener(this));

            couponView.setVisibility(View.VISIBLE);
            noneView.setVisibility(View.GONE);

            scrollView = (HorizontalScrollView) couponView.findViewById(R.id.scroll_view);
            container = (LinearLayout) scrollView.findViewById(R.id.exc_container);

            emptyTips = (TextView) couponView.findViewById(R.id.shell_empty_tips);

            container.removeAllViews();

            // Resets emptyShown and restores the count line in case an earlier bind ended empty.
            setEmptyState(false);

            for (int i = 0; i < pageData.couponItems.size(); i++) {
                ViewGroup shellItem = (ViewGroup) LayoutInflater.from(activity)
                        .inflate(CouponConfig.getInstance().showHotWords ? R.layout.shell_item_b : R.layout.shell_item, container, false);
                ShellEntity item = pageData.couponItems.get(i);

                bindItem(shellItem, item);

                // The card and its button each get their own listener; both receive the item index
                // i and the shared pageData.
                shellItem.setOnClickListener(new ShellTransferClickListener(this, item, pageData, activity, i));
                shellItem.findViewById(R.id.shell_item_text).setOnClickListener(new ShellButtonClickListener(
                        this, shellItem, item, pageData, activity, i));

                container.addView(shellItem);
            }

            if (pageData.showMore) { // 展示更多extra卡片
                ViewGroup shellItem = (ViewGroup) LayoutInflater.from(activity)
                        .inflate(R.layout.shell_item_more, container, false);
                container.addView(shellItem);
                shellItem.setOnClickListener(new SeeMoreClickListener(this, activity));
            }

            container.requestLayout();

            // 有一个动画，当卡片减少的时候，使下方的卡片移位变得有动画效果
            if (container != null && container.getLayoutTransition() == null) {
                // A container that already has a transition keeps it.
                if (layoutTransition == null) {
                    layoutTransition = new LayoutTransition();
                }
                container.setLayoutTransition(layoutTransition);
            }
            if (layoutTransition != null) {
                // Appearing and disappearing are turned off so that only the shifting of the
                // remaining cards animates; disableTransitionType needs API 16, so older devices
                // keep every type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
                    layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
                }
            }

        } else { // 没有可转让的券
            headerView.setVisibility(View.GONE);

            couponView.setVisibility(View.GONE);
            noneView.setVisibility(View.VISIBLE);

            TextView emptyTips = (TextView) noneView.findViewById(R.id.exc_tips);
            emptyTips.setText(pageData.emptyWord);

            noneView.findViewById(R.id.shell_none_to_history).setOnClickListener(
                    new TransferHistoryClickListener(this, activity));
        }
    }

    /**
     * Rewrites both header counts from pageData; ShelfResultCallback calls it after changing
     * readyToShell or onShell.
     */
    void updateCouponNum(ShellPageData pageData) {
        if (couponNumText1 != null) {
            String spanWord = pageData.readyToShell + "张可转让";
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append("你有 ");
            spannableString.append(spanWord);
            // The prefix is three characters, so for readyToShell 3 the bold span runs from index
            // 3 to 8 and covers the number and the words after it.
            int start = "你有 ".length();
            int end = spannableString.length();
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponNumText1.setText(spannableString);
        }
        if (couponNumText2 != null) {
            couponNumText2.setText(pageData.onShell + "张转让中");
        }
    }

    /**
     * 展示或隐藏空提示
     */
    void setEmptyState(boolean on) {
        // Needs couponNumLayout and emptyTips from a non-empty bindShell; on swaps the count line
        // for the empty tip.
        emptyShown = on;
        if (on) {
            couponNumLayout.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
        } else {
            couponNumLayout.setVisibility(View.VISIBLE);
            emptyTips.setVisibility(View.GONE);
        }
    }

    /**
     * Styles one card. bindShell calls it for each card, and ShelfResultCallback calls it again
     * after a successful shelf to restyle the card in place.
     */
    void bindItem(ViewGroup shellItem, ShellEntity item) {
        TextView discount = (TextView) shellItem.findViewById(R.id.shell_discount);
        TextView mianDiscount = (TextView) shellItem.findViewById(R.id.shell_mian_discount);
        TextView quota = (TextView) shellItem.findViewById(R.id.shell_quota);
        TextView limit = (TextView) shellItem.findViewById(R.id.shell_limit);
        TextView shellingTips =(TextView) shellItem.findViewById(R.id.shell_item_text_on);
        TextView shellButton =(TextView) shellItem.findViewById(R.id.shell_item_text);
        View shellBean = shellItem.findViewById(R.id.shell_item_bean);
        TextView bean =(TextView) shellItem.findViewById(R.id.shell_item_get);
        TextView shellBeanInfo = (TextView) shellItem.findViewById(R.id.shell_item_get_on);

        shellingTips.setVisibility(item.ynShelling ? View.VISIBLE : View.GONE);
        shellButton.setVisibility(item.ynShelling ? View.GONE : View.VISIBLE);

        shellBean.setVisibility(item.ynShelling ? View.VISIBLE : View.GONE);
        bean.setVisibility(item.ynShelling ? View.GONE : View.VISIBLE);
        shellBeanInfo.setVisibility(item.ynShelling ? View.VISIBLE : View.GONE);

        // Example with needBean 20: on shelf the text is "+20" with 20 in bold; off shelf it is 20
        // followed by the transfer label, with only 20 in bold.
        String beanCount = "" + item.needBean;
        if (item.ynShelling) {
            // 上架中
            if (!TextUtils.isEmpty(beanCount)) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("+");
                ssb.append(beanCount);
                int start = 1;
                int end = ssb.length();
                ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shellBeanInfo.setText(ssb);
            } else {
                shellBeanInfo.setText("+" + beanCount);
            }

            // Extra icon and color styling applies only with showHotWords; types 0 and 1 share one
            // style and type 2 has its own.
            if (CouponConfig.getInstance().showHotWords) {
                if (item.couponType == 0 || item.couponType == 1) {
                    Drawable drawable0 = activity.getResources().getDrawable(R.drawable.shell_item_bean_on_ic_jd);
                    shellBeanInfo.setCompoundDrawablesWithIntrinsicBounds(drawable0, null, null, null);
                    int textColor0 = 0xFFF23030;
                    shellBeanInfo.setTextColor(textColor0);

                    shellingTips.setBackgroundResource(R.drawable.shell_item_text_bg_shelling_jd);
                    int textColor = 0xFFF23030;
                    shellingTips.setTextColor(textColor);

                } else if (item.couponType == 2) { // 免运费券
                    Drawable drawable0 = activity.getResources().getDrawable(R.drawable.shell_item_bean_on_ic_m);
                    shellBeanInfo.setCompoundDrawablesWithIntrinsicBounds(drawable0, null, null, null);
                    int textColor0 = 0xFF30C85A;
                    shellBeanInfo.setTextColor(textColor0);

                    shellingTips.setBackgroundResource(R.drawable.shell_item_text_bg_shelling_m);
                    int textColor = 0xFF30C85A;
                    shellingTips.setTextColor(textColor);
                }
            }

        } else {
            // 未上架
            if (!TextUtils.isEmpty(beanCount)) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(beanCount);
                int start = 0;
                int end = beanCount.length();
                ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("京豆转让");
                bean.setText(ssb);
            } else {
                bean.setText(beanCount + "京豆转让");
            }

            if (CouponConfig.getInstance().showHotWords) {
                if (item.couponType == 0 || item.couponType == 1) {
                    Drawable drawable0 = activity.getResources().getDrawable(R.drawable.shell_item_bean_ic_jd);
                    bean.setCompoundDrawablesWithIntrinsicBounds(drawable0, null, null, null);
                    int textColor0 = 0xFFF23030;
                    bean.setTextColor(textColor0);

                    shellButton.setBackgroundResource(R.drawable.shell_item_text_bg_goshell_jd);

                } else if (item.couponType == 2) { // 免运费券
                    Drawable drawable0 = activity.getResources().getDrawable(R.drawable.shell_item_bean_ic_m);
                    bean.setCompoundDrawablesWithIntrinsicBounds(drawable0, null, null, null);
                    int textColor0 = 0xFF30C85A;
                    bean.setTextColor(textColor0);

                    shellButton.setBackgroundResource(R.drawable.shell_item_text_bg_goshell_m);
                }
            }
        }

        // Type 2 shows its value in mianDiscount and hides discount; types 0 and 1 do the reverse.
        if (item.couponType == 0) {
            shellItem.setBackgroundResource(CouponConfig.getInstance().showHotWords ? R.drawable.shell_item_bg0_new : R.drawable.shell_item_bg0);
            discount.setVisibility(View.VISIBLE);
            mianDiscount.setVisibility(View.INVISIBLE);
            discount.setText(item.denoString);
            discount.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFFF75151);
            quota.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFFF75151);
            limit.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFFF75151);

        } else if (item.couponType == 1) {
            shellItem.setBackgroundResource(CouponConfig.getInstance().showHotWords ? R.drawable.shell_item_bg0_new : R.drawable.shell_item_bg1);
            discount.setVisibility(View.VISIBLE);
            mianDiscount.setVisibility(View.INVISIBLE);
            discount.setText(item.denoString);
            discount.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFF42B6FF);
            quota.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFF42B6FF);
            limit.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFFF23030 : 0xFF42B6FF);

        } else if (item.couponType == 2) { // 免运费券
            shellItem.setBackgroundResource(CouponConfig.getInstance().showHotWords ? R.drawable.shell_item_bg2_new : R.drawable.shell_item_bg2);
            // INVISIBLE keeps the hidden value view's space in the layout.
            discount.setVisibility(View.INVISIBLE);
            limit.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFF30C85A : 0xFF265EC7);
            mianDiscount.setTextColor(CouponConfig.getInstance().showHotWords ? 0xFF30C85A : 0xFF265EC7);
            mianDiscount.setVisibility(View.VISIBLE);
            mianDiscount.setText(item.denoString);
        }

        // Limit and quota texts are set for every couponType, including values not styled above.
        limit.setText(item.limitStr);
        quota.setText(item.quotaString);
    }

    /**
     * 登录后弹出上架/取消确认框
     */
    void transfer(ViewGroup shellItem, ShellEntity item, boolean withdraw, ShellPageData pageData) {
        // The login check and then the confirmation dialog both come before any request is sent.
        LoginUserHelper.getInstance().executeLoginRunnable(activity,
                new ShelfRunnable(this, shellItem, withdraw, item, pageData));
    }

    /**
     * 停止引导图自动隐藏并标记为已销毁
     */
    public final void onDestroy() {
        if (guideView != null) {
            guideView.removeCallbacks(hideGuideRunnable);
        }
        // ShelfResultCallback reads this flag so that a late response leaves this view unchanged.
        destroyed = true;
    }

    /**
     * A single shared instance, so each removeCallbacks call cancels the exact runnable that was
     * posted.
     */
    final Runnable hideGuideRunnable = new HideGuideRunnable(this);

    /**
     * Unlike the timed hide, this one does not fade, and it acts only while the guide is shown.
     */
    public final void hideGuide() {
        if (guideView != null && guideView.isShown()) {
            guideView.removeCallbacks(hideGuideRunnable);
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * These come from the activity's layout, not from rootView.
     */
    View tipsView;
    TextView tipsText;

    /**
     * Shared so that ShelfResultCallback can remove and repost the same runnable to restart its
     * timer.
     */
    Runnable hideTipsRunnable = new HideTipsRunnable(this);

}

/*
 * Draws a day-by-day sign-in track of stepCount evenly spaced steps on a horizontal line. A filled
 * overlay runs from the left edge to the progress step, which carries a day label; steps ahead get
 * dots or text pills, passed steps get small highlight dots, and rewardStates adds gift or
 * received icons above steps. Geometry is shared state: onMeasure sets barHeight, onSizeChanged
 * and setStepCount set stepWidth, and onDraw reads both. Every step centre sits at x = idx *
 * stepWidth + (thumbSize - innerMargin) / 2 on the line y = barHeight / 2 + topOffset +
 * smallOffset.
 */
package com.jd.lib.coupon.lib.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jd.lib.coupon.R;

import java.util.ArrayList;

public class SignProgressBar extends View {
    private int backgroundColor;
   
    ProgressDrawable thumbOverlay = null;
    Drawable zeroThumb;
    Drawable giftDrawable = null;
    Drawable receiveDrawable = null;
    Paint dayTextPaint = null;
    Paint countTextPaint = null;
    
    /**
     * Indexed by step: 1 draws the gift icon above that step, 2 the received icon, and any other
     * value draws nothing. The list is package-visible and is only read here.
     */
    ArrayList<Integer> rewardStates = new ArrayList<>();
    
    private Paint progressPaint;
    private Paint activePaint;
    private Paint highlightPaint;
    private Paint linePaint;

    private int zeroThumbWidth, zeroThumbHeight;
    
    private int thumbSize,dayThumbHeight,innerMargin,textBgWidth,textBgHeight;
    
    private float barHeight;

    private float dotDiameter;
    private float lineStroke;
   
    private float lineWidth;

    private float extraPadding;

    private int thumbHeight;

    private float rewardWidth;

    private float topOffset, smallOffset;

    private float radius;

    private int stepCount;

    private int progress;
    /**
     * Pixel distance between neighbouring step centres; it is computed with int arithmetic, so it
     * is always a whole number.
     */
    private float stepWidth;

    private Paint redTextPaint;
    private Paint yellowTextPaint;

    private String text;

    public SignProgressBar(Context context) {
        this(context, null);
    }

    public SignProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = "";
        thumbOverlay = new ProgressDrawable(context);
        giftDrawable = getResources().getDrawable(R.drawable.gift);
        receiveDrawable = getResources().getDrawable(R.drawable.receive);
        dotDiameter = 0;
        lineStroke = 4;
        stepCount = 10;
        progress = 1;
        // Sizes are converted from dp to pixels once, at construction; at density 2, thumbSize is
        // 59 and innerMargin is 8, so each step centre is offset by (59 - 8) / 2 = 25 with int
        // division.
        zeroThumbWidth = (int) dpToPx(25);
        zeroThumbHeight = (int) dpToPx(18);
        thumbSize = (int) dpToPx(29.5f);
        dayThumbHeight = (int) dpToPx(14);
        innerMargin = (int) dpToPx(4);
        textBgWidth = (int) dpToPx(17);
        textBgHeight = (int) dpToPx(12);
        lineStroke = dpToPx(lineStroke);
        // lineWidth is not scaled, so the grey line is 1 pixel wide; extraPadding starts at 0, so
        // scaling leaves it 0.
        lineWidth = 1;
        extraPadding = dpToPx(extraPadding);
        thumbHeight = (int) dpToPx(14);
        rewardWidth = dpToPx(20);
        topOffset = dpToPx(22);
        smallOffset = dpToPx(2);


        // Only instances created with attrs get the track colour, a starting progress of 3 and a
        // 12 dp dot. With attrs null, radius stays 0, so dots and highlights have no size, and the
        // track colour is 0 until setBackgroundColor.
        if (attrs != null) {
            backgroundColor = 0xFFE7E3E3;
            progress = 3;
            stepCount = 10;
            dotDiameter = dpToPx(12);
            radius = dotDiameter / 2;
        }

        Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        progressPaint = createPaint(lineStroke, backgroundColor);
        activePaint = createPaint(lineStroke, Color.parseColor("#FFFD1250"));
        highlightPaint = createPaint(lineStroke, Color.parseColor("#FFFAED52"));
        linePaint = createPaint(lineWidth,Color.parseColor("#FFD8D8D8"));

        redTextPaint = new TextPaint();
        redTextPaint.setColor(Color.RED);
        yellowTextPaint = new TextPaint();
        yellowTextPaint.setColor(Color.YELLOW);
        
        dayTextPaint = createTextPaint(dpToPx(8), -332462,boldTypeface);
        countTextPaint = createTextPaint(dpToPx(8),-191920,boldTypeface);
    }

    /**
     * Does not call super: it recolours only the track paint and leaves the view's own background
     * as it was.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        progressPaint.setColor(this.backgroundColor);
        invalidate();
    }

    private static Paint createPaint(float strokeWidth, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        return paint;
    }
    
    private static Paint createTextPaint(float size, int color, Typeface typeface) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
        return textPaint;
    }

    /**
     * Text is kept only when stepCount is already 4, so setStepCount(4) must come first. Longer
     * strings keep their first two characters. No redraw is requested, so new text appears on the
     * next draw.
     */
    public final void setText(String text) {
        if (stepCount != 4) {
            text = "";
        }

        if (!TextUtils.isEmpty(text)) {
            this.text = text.length() > 2 ? text.substring(0, 2) : text;
        } else {
            this.text = "";
        }

    }

    public final String getText() {
        return this.text;
    }

    /**
     * Draws the steps from startIdx to the last one. With stepCount 4 and text set, each step
     * except the last gets a pill with the text. Otherwise, and always for the last step, it draws
     * a track-coloured dot with a third-size active dot on top.
     */
    private void drawDots(Canvas canvas, Paint bgPaint, Paint activePaint, int startIdx) {
        boolean hasText = stepCount == 4 && !TextUtils.isEmpty(this.text);
        for (int idx = startIdx; idx < stepCount; idx++) {
            if (hasText && idx < stepCount - 1) {
                String txt = this.text;
                Drawable pillBg = getResources().getDrawable(R.drawable.thumb_bg_2);

                if (pillBg != null) {
                    int pillLeft, pillTop, pillRight, pillBottom;

                    countTextPaint.getTextBounds(txt, 0, txt.length(), textBounds);
                    // The pill is at least textBgWidth * 1.1 wide and textBgHeight tall, and grows
                    // to fit larger text; at density 2 the minimum width is (int) (34 * 1.1) = 37.
                    int bounds_w = Math.max(textBounds.width(), (int) (textBgWidth * 1.1));
                    int bounds_h = Math.max(textBounds.height(), textBgHeight);
                    pillLeft = (int) (idx * stepWidth + (thumbSize - innerMargin) / 2) - bounds_w / 2;
                    pillTop = (int) (barHeight / 2 + topOffset + smallOffset - bounds_h / 2);
                    pillRight = (int) (idx * stepWidth + (thumbSize - innerMargin) / 2) + bounds_w / 2;
                    pillBottom = (int) (barHeight / 2 + topOffset + smallOffset + bounds_h / 2);


                    pillBg.setBounds(pillLeft, pillTop, pillRight, pillBottom);
                    pillBg.draw(canvas);
                    if (!TextUtils.isEmpty(txt)) {
                        // ascent is negative, so subtracting half of descent + ascent moves the
                        // baseline down to centre the glyphs on the line; the added textSize / 12
                        // nudges them a little lower.
                        float offset = countTextPaint.descent() + countTextPaint.ascent();
                        float textY = barHeight / 2 + topOffset + smallOffset - offset / 2;
                        textY += countTextPaint.getTextSize() / 12;
                        canvas.drawText(txt, (int) (idx * stepWidth + (thumbSize - innerMargin) / 2), (int) textY, countTextPaint);
                    }
                }
            } else {
                canvas.drawCircle(idx * stepWidth + (thumbSize - innerMargin) / 2, barHeight / 2 + topOffset + smallOffset, radius, bgPaint);
                canvas.drawCircle(idx * stepWidth + (thumbSize - innerMargin) / 2, barHeight / 2 + topOffset + smallOffset, radius / 3, activePaint);
            }
        }
    }

    /**
     * Marks each passed step from 1 up to progress - 1 with a small highlight dot. It is drawn
     * after the overlay so it stays visible, and step 0 never gets one.
     */
    private void drawHighlights(Canvas canvas) {
        if (progress > 1) {
            for (int i = 1; i < progress; i++) {
                canvas.drawCircle(i * stepWidth + (thumbSize - innerMargin) / 2, barHeight / 2 + topOffset + smallOffset, radius / 3, highlightPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Splits the width minus one thumb into stepCount - 1 gaps: width 1000 with the offset 51
        // and 10 steps gives (1000 - 51) / 9 = 105. stepCount must be above 1, or this divides by
        // zero.
        stepWidth = (getWidth() - (thumbSize - innerMargin)) / (stepCount - 1);
    }

    private Rect textBounds = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint bgPaint = progressPaint;
        Paint linePaint = this.linePaint;
        Paint activePaint = this.activePaint;
        // The line runs only from the progress step to the last step, because the overlay covers
        // the part already passed; a negative start is clamped to 0 for the line.
        int startIdx = progress;

        int endIdx = stepCount - 1;
        if (endIdx >= startIdx) {
            int start = startIdx < 0 ? 0 : startIdx;
            float startX = (start * stepWidth + (thumbSize - innerMargin) / 2);
            float endX = (endIdx * stepWidth + (thumbSize - innerMargin) / 2);
            canvas.drawLine(startX, barHeight / 2 + topOffset + smallOffset, endX, barHeight / 2 + topOffset + smallOffset, bgPaint);
            // The same segment is drawn twice: the thick track stroke first, then the 1-pixel grey
            // line along its middle.
            canvas.drawLine(startX, barHeight / 2 + topOffset + smallOffset, endX, barHeight / 2 + topOffset + smallOffset, linePaint);
        }

        // At progress 0 the dots start at step 1, so step 0 is left to the zero thumb.
        if (progress == 0) {
            drawDots(canvas, progressPaint, activePaint, Math.min(1, stepCount));
        } else {
            drawDots(canvas, progressPaint, activePaint, progress);
        }

        if (progress == 0) {
            // The zero-progress thumb is loaded the first time it is needed and then cached; it is
            // pinned to the left edge, not centred on a step.
            if (zeroThumb == null) {
                zeroThumb = getResources().getDrawable(R.drawable.thumb_bg_0);
            }
            if (zeroThumb != null) {
                zeroThumb.setBounds(0, (int) (barHeight / 2 + topOffset + smallOffset) - zeroThumbHeight / 2, zeroThumbWidth, (int) (barHeight / 2 + topOffset + smallOffset) + zeroThumbHeight / 2);
                zeroThumb.draw(canvas);
            }
        } else {
            if (progress > 0) {
                // The overlay runs from x 0 to the progress step's centre; with stepWidth 105 and
                // offset 25, progress 3 ends at 3 * 105 + 25 = 340.
                thumbOverlay.setBounds(0,
                        (int) (barHeight / 2 + topOffset + smallOffset - thumbHeight / 2),
                        progress * (int) stepWidth + (thumbSize - innerMargin) / 2,
                        (int) (barHeight / 2 + topOffset + smallOffset + thumbHeight / 2));
                thumbOverlay.draw(canvas);
            }
            int day = progress;
            String txt = "第" + progress + "天";
            // Unlike zeroThumb, the label background is fetched on every draw. It spans from
            // innerMargin left of the step's left edge to its right edge, and is dayThumbHeight
            // tall around the line.
            Drawable dayBg = getResources().getDrawable(R.drawable.thumb_bg_1);
            if (dayBg != null) {
                float offset = dayTextPaint.descent() + dayTextPaint.ascent();
                float textY = barHeight / 2 + topOffset + smallOffset - offset / 2;
                int bl = (int) (day * stepWidth + (thumbSize - innerMargin) / 2) - (thumbSize - innerMargin) / 2 - innerMargin;
                int bt = (int) (barHeight / 2 + topOffset + smallOffset - dayThumbHeight / 2);
                int br = (int) (day * stepWidth + (thumbSize - innerMargin) / 2) + (thumbSize - innerMargin) / 2;
                int bb = (int) (barHeight / 2 + topOffset + smallOffset + dayThumbHeight / 2);
                dayBg.setBounds(bl, bt, br, bb);
                dayBg.draw(canvas);
                if (!TextUtils.isEmpty(txt)) {
                    canvas.drawText(txt, (int) (day * stepWidth + (thumbSize - innerMargin) / 2), (int) textY, dayTextPaint);
                }
            }
        }

        drawHighlights(canvas);
        drawRewards(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // bar height plus the reward icon row above it
        int height = (int) ((int) ((int) Math.max(zeroThumbHeight, radius * 2) + (int) extraPadding + topOffset) + smallOffset);

        // The requested height spec is ignored; at density 2 with a 12 dp dot, the height is
        // max(36, 24) + 0 + 44 + 4 = 84.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        // barHeight uses thumbHeight, not zeroThumbHeight: at density 2 it is max(28, 24) = 28, so
        // the centre line sits at 14 + 44 + 4 = 62.
        barHeight = (int) Math.max(thumbHeight, radius * 2) + (int) extraPadding;
    }

    /**
     * Icons fill the band from y 0 down to topOffset above the line; each is rewardWidth wide and
     * centred on step i's x.
     */
    private void drawRewards(Canvas canvas) {
        for (int i = 0; i < rewardStates.size(); i++) {
            int state = rewardStates.get(i);
            if (state == 1) {
                giftDrawable.setBounds((int) (i * stepWidth + ((thumbSize - innerMargin) / 2) - rewardWidth / 2),
                        0,
                        (int) (i * stepWidth + (thumbSize - innerMargin) / 2 + rewardWidth / 2),
                        (int) (topOffset));
                giftDrawable.draw(canvas);
            } else if (state == 2) {
                receiveDrawable.setBounds((int) (i * stepWidth + ((thumbSize - innerMargin) / 2) - rewardWidth / 2),
                        0,
                        (int) (i * stepWidth + (thumbSize - innerMargin) / 2 + rewardWidth / 2),
                        (int) (topOffset));
                receiveDrawable.draw(canvas);
            }
        }
    }

    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Only the upper end is clamped: 12 with 10 steps becomes 9, while negative values are stored
     * as given.
     */
    public final void setProgress(int progress) {
        this.progress = progress >= stepCount ? stepCount - 1 : progress;
        invalidate();
    }

    public final void setStepCount(int stepCount) {
        // stepWidth is recomputed here when the count changes.
        // Otherwise onSizeChanged sets it.
        if (this.stepCount != stepCount) {
            this.stepCount = stepCount;
            // Progress is clamped in both branches, so it never points past the last step after
            // the count shrinks.
            if (this.progress >= this.stepCount) {
                this.progress = this.stepCount - 1;
            }
            // Before layout getWidth is 0, which gives a negative stepWidth until onSizeChanged
            // recomputes it with the new count.
            stepWidth = (getWidth() - (thumbSize - innerMargin)) / (this.stepCount - 1);
        } else {
            this.stepCount = stepCount;
            if (this.progress >= this.stepCount) {
                this.progress = this.stepCount - 1;
            }
        }
        invalidate();
    }
}

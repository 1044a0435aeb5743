/*
 * Draws a row of rounded bars centered in the view, one per page. A selected-color bar drawn over
 * them runs from the first bar to the current one. Sizes and colors come from XML attributes.
 * setCount and setCurrentPosition store state and invalidate, and onDraw rebuilds all geometry
 * from that state on each draw.
 */
package com.jd.lib.newcoupon.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jd.lib.coupon.R;
import com.weltetia.jdsdk.utils.DPIUtil;

public class ViewPagerIndicator extends View {
    private Paint defaultPaint;
    private Paint selectedPaint;
    private boolean scrolling;
    private float distance;
    private float offset;
    private int count;
    private float radius;
    private float progress;
    private float length;
    private int selectedColor;
    private int defaultColor;
    private int currentIndex;
    private Context context;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        this.selectedColor = a.getColor(R.styleable.ViewPagerIndicator_vpi_selected_color, -1);
        this.defaultColor = a.getColor(R.styleable.ViewPagerIndicator_vpi_default_color, -3289651);
        // Defaults are in pixels: radius 20, bar length twice the radius and spacing three times
        // it, giving bars 40 wide every 60.
        this.radius = a.getDimension(R.styleable.ViewPagerIndicator_vpi_radius, 20.0F);
        this.length = a.getDimension(R.styleable.ViewPagerIndicator_vpi_length, 2.0F * this.radius);
        this.distance = a.getDimension(R.styleable.ViewPagerIndicator_vpi_distance, 3.0F * this.radius);
        a.recycle();
        this.invalidate();
        this.context = context;
        this.defaultPaint = new Paint();
        this.selectedPaint = new Paint();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.count > 0) {
            // The origin moves to the horizontal center, at a height set by a design-scaled offset
            // from the bottom.
            int center = canvas.getWidth() / 2;
            int x = canvas.getHeight() - DPIUtil.getWidthByDesignValue750(190);
            canvas.translate((float)center, (float)x);
            this.selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.selectedPaint.setColor(this.selectedColor);
            this.selectedPaint.setAntiAlias(true);
            this.selectedPaint.setStrokeWidth(3.0F);
            this.defaultPaint.setStyle(Paint.Style.FILL);
            this.defaultPaint.setColor(this.defaultColor);
            this.defaultPaint.setAntiAlias(true);
            this.defaultPaint.setStrokeWidth(3.0F);
            this.defaultPaint.setStrokeWidth(this.radius);
            // Centers the row. With count 3, length 40 and distance 60, bar 0 spans -80 to -40,
            // bar 1 spans -20 to 20 and bar 2 spans 40 to 80.
            float startX = -((float)(this.count - 1)) * 0.5F * this.distance - this.length / 2.0F;
            float endX = -((float)(this.count - 1)) * 0.5F * this.distance + this.length / 2.0F;
            // Bar height is two thirds of the radius, centered on the origin.
            float top = -this.radius / 3.0F;
            float bottom = this.radius / 3.0F;

            for(int i = 0; i < this.count; ++i) {
                RectF rectF = new RectF(startX + (float)i * this.distance, top, endX + (float)i * this.distance, bottom);
                canvas.drawRoundRect(rectF, this.radius, this.radius, this.defaultPaint);
            }

            // Selected bar grows from the first slot up to the current one
            this.selectedPaint.setStrokeWidth(this.radius);
            startX = -((float)(this.count - 1)) * 0.5F * this.distance - this.length / 2.0F;
            // endX adds offset. For index 2 of 3 with distance 60, the selected bar spans -80 to
            // 80 and covers all three bars.
            endX = -((float)(this.count - 1)) * 0.5F * this.distance + this.length / 2.0F + this.offset;
            RectF rectF2 = new RectF(startX, top, endX, bottom);
            canvas.drawRoundRect(rectF2, this.radius, this.radius, this.selectedPaint);
        }

    }

    /**
     * Progress is reset to zero, so offset always equals currentIndex times distance; the
     * last-index branch gives the same value.
     */
    public final void setCurrentPosition(int currentIndex2) {
        this.currentIndex = currentIndex2;
        this.progress = 0.0F;
        this.scrolling = false;
        if (this.currentIndex == this.count - 1) {
            this.offset = 1.0F * ((float)(this.count - 1) * this.distance);
        } else {
            this.offset = ((float)this.currentIndex + this.progress) * this.distance;
        }

        this.invalidate();
    }

    /**
     * Takes effect on the next draw; a count of 0 draws nothing.
     */
    public final ViewPagerIndicator setCount(int count2) {
        this.count = count2;
        this.invalidate();
        return this;
    }
}

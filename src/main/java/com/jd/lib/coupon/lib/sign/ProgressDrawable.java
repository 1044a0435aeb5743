/*
 * Drawable for a progress bar. It draws the progress_bg drawable, then a rounded rectangle filled
 * with the progress_img bitmap, which repeats across and clamps down. The corner radius is 48dp
 * converted to pixels; for example, density 2 gives 96 px.
 */
package com.jd.lib.coupon.lib.sign;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import com.jd.lib.coupon.R;

/**
 * Progress Drawable
 */
public final class ProgressDrawable extends Drawable {

    private final float radius;
    private final Paint paint;
    private final RectF bounds = new RectF();

    private BitmapShader shader = null;
    private Drawable background = null;

    ProgressDrawable(Context _context) {
        radius = _context.getResources().getDisplayMetrics().density * 48;

        Drawable srcDrawable = null;
        try {
            // A missing image resource is caught here. The paint then has no shader and draws the
            // rectangle with its own color.
            srcDrawable = ResourcesCompat.getDrawable(_context.getResources(), R.drawable.progress_img, null);
        } catch (Resources.NotFoundException ignored) {
            // do nothing
        }

        // 进度条图片
        if (srcDrawable != null && (srcDrawable instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) srcDrawable).getBitmap();
            // REPEAT on x tiles the image along the bar's width, while CLAMP on y stretches its
            // edge pixels if the bar is taller than the image.
            shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        }

        paint = new Paint();
        paint.setAntiAlias(true);

        if (shader != null) {
            paint.setShader(shader);
        }

        // 背景
        background = ResourcesCompat.getDrawable(_context.getResources(), R.drawable.progress_bg, null);
    }

    /**
     * The fill rectangle and the background both follow the drawable's bounds, so they always
     * cover the same area.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        background.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            background.draw(canvas);
        }
        // The rectangle is drawn after the background so that it sits on top of it.
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    /**
     * Alpha and color filter apply only to the rounded fill, not to the background drawable.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

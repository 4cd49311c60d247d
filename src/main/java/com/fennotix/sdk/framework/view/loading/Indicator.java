/*
 * Drives a subclass's drawing with a ValueAnimator that sweeps fraction from 0 to 1 each second
 * and repeats forever. Each update stores the value and calls invalidateSelf, and draw(Canvas)
 * passes the stored fraction and the shared paint to the subclass. Colour, alpha and colour filter
 * all go into that one paint.
 */
package com.fennotix.sdk.framework.view.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A looping loading animation drawn by AVLoadingIndicatorView; subclasses draw one frame for a fraction 0..1.
 */
public abstract class Indicator extends Drawable implements Animatable {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private ValueAnimator animator;

    protected abstract void draw(Canvas canvas, Paint paint, float fraction);

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint, fraction);
    }

    @Override
    public void start() {
        // Returning while running keeps a second start from creating another animator that would
        // also update fraction.
        if (isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            // The animator is dropped after cancel, so the next start builds a new one from 0;
            // until then, draw repeats the last stored fraction.
            animator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because frames are drawn with anti-aliased paint whose alpha can
        // be lowered.
        return PixelFormat.TRANSLUCENT;
    }
}

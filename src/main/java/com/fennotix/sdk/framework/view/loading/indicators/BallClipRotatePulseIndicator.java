/*
 * Draws one animation frame from fraction: a filled centre disc and two opposite quarter-circle
 * strokes, both shrinking by a half-sine of fraction while the strokes turn one full circle, so
 * the frame at fraction 1 matches the frame at 0.
 */
package com.fennotix.sdk.framework.view.loading.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fennotix.sdk.framework.view.loading.Indicator;

/**
 * A pulsing ball in the middle of two arcs that turn around it.
 */
public class BallClipRotatePulseIndicator extends Indicator {

    @Override
    protected void draw(Canvas canvas, Paint paint, float fraction) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float size = Math.min(getBounds().width(), getBounds().height()) / 2f;
        // For fraction from 0 to 1, wave goes from 0 up to 1 at 0.5 and back to 0.
        float wave = (float) Math.sin(Math.PI * fraction);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, size / 3f * (1f - 0.7f * wave), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 10f);
        // Stroke width is subtracted to keep the arcs inside the bounds: size 100 gives radius 90
        // at wave 0 and 50 at wave 1.
        float radius = size * (1f - 0.4f * wave) - paint.getStrokeWidth();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 360f * fraction;
        canvas.drawArc(oval, 225 + angle, 90, false, paint);
        canvas.drawArc(oval, 45 + angle, 90, false, paint);
    }
}

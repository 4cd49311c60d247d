/*
 * Hosts an Indicator drawable and ties its animation to the view's state. mShouldAnimate records
 * whether show() was called more recently than hide(); setIndicator and onAttachedToWindow restart
 * the animation from that flag, and hide and detach stop it. The view registers itself as the
 * drawable's callback and accepts it in verifyDrawable, so each invalidateSelf from the indicator
 * redraws the view, and onDraw fits the indicator inside the padding.
 */
package com.fennotix.sdk.framework.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fennotix.sdk.framework.view.loading.indicators.BallClipRotatePulseIndicator;

/**
 * A View that runs an Indicator while it is shown (show()) and stops it when hidden (hide()).
 */
public class AVLoadingIndicatorView extends View {

    private Indicator mIndicator;
    private int mIndicatorColor = Color.WHITE;
    private boolean mShouldAnimate;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A default indicator is set here, so mIndicator is assigned before any other method uses
        // it.
        setIndicator(new BallClipRotatePulseIndicator());
    }

    public void setIndicator(Indicator indicator) {
        if (mIndicator != null) {
            // The old indicator is stopped and detached from this view, so it no longer triggers
            // redraws here.
            mIndicator.stop();
            mIndicator.setCallback(null);
        }
        mIndicator = indicator;
        // The remembered colour is applied, so swapping indicators keeps the colour set earlier.
        mIndicator.setColor(mIndicatorColor);
        mIndicator.setCallback(this);
        if (mShouldAnimate) {
            mIndicator.start();
        }
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        mIndicator.setColor(color);
    }

    public void show() {
        mShouldAnimate = true;
        setVisibility(VISIBLE);
        mIndicator.start();
    }

    public void hide() {
        mShouldAnimate = false;
        mIndicator.stop();
        setVisibility(GONE);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mShouldAnimate) {
            mIndicator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach does not clear mShouldAnimate, so a shown indicator resumes when the
        // view is attached again.
        mIndicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are set on every draw, so size and padding changes take effect without a separate
        // layout hook.
        mIndicator.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mIndicator.draw(canvas);
    }
}

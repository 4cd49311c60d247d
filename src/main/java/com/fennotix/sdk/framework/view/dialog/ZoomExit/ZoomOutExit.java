/*
 * Builds the exit animation that BaseDialog plays before it really dismisses; alpha, scaleX and
 * scaleY run together for 300 ms.
 */
package com.fennotix.sdk.framework.view.dialog.ZoomExit;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fennotix.sdk.framework.view.dialog.BaseAnimatorSet;

/**
 * Shrinks the view and fades it out.
 */
public class ZoomOutExit extends BaseAnimatorSet {

    @Override
    protected Animator create(View view) {
        AnimatorSet set = new AnimatorSet();
        // Alpha reaches 0 at the halfway keyframe while scale reaches only 0.3, so the view is
        // invisible for the second half as it finishes shrinking to 0.
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 0f),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.3f, 0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.3f, 0f));
        set.setDuration(300);
        return set;
    }
}

package com.fennotix.sdk.framework.view.dialog.BounceEnter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fennotix.sdk.framework.view.dialog.BaseAnimatorSet;

/**
 * Slides the view up from the bottom of the screen with a bounce, fading it in.
 */
public class BounceBottomEnter extends BaseAnimatorSet {

    @Override
    protected Animator create(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", height, -30f, 10f, 0f));
        set.setDuration(500);
        return set;
    }
}

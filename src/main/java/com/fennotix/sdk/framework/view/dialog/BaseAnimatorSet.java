package com.fennotix.sdk.framework.view.dialog;

import android.animation.Animator;
import android.view.View;

/**
 * An enter or exit animation of a dialog's content view (given to BaseDialog.showAnim / dismissAnim).
 */
public abstract class BaseAnimatorSet {

    protected abstract Animator create(View view);

    public void playOn(View view, Animator.AnimatorListener listener) {
        Animator animator = create(view);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}

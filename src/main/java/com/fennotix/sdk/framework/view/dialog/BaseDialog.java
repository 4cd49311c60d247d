package com.fennotix.sdk.framework.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the SDK's dialogs: the subclass builds its view in onCreateView() (called once, when the dialog is
 * created) and sets it up in setUiBeforeShow() (called each time it is shown); showAnim/dismissAnim animate the
 * view in and out, dimEnabled dims what is behind.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    /** The Context given to the constructor (the Activity), not the dialog's themed wrapper. */
    public Context mContext;

    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private View mContentView;
    private boolean mDismissing;

    /** isPopupStyle is accepted for the callers' sake; every dialog here is a centred, non-popup one. */
    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract View onCreateView();

    public abstract void setUiBeforeShow();

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        if (dimEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        setContentView(mContentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDismissing = false;
        mContentView.setAlpha(1f);
        mContentView.setScaleX(1f);
        mContentView.setScaleY(1f);
        mContentView.setTranslationY(0f);
        setUiBeforeShow();
        if (mShowAnim != null) {
            mShowAnim.playOn(mContentView, null);
        }
    }

    /** Plays the dismiss animation, if any, and then really dismisses the dialog. */
    @Override
    public void dismiss() {
        boolean finishing = mContext instanceof Activity && ((Activity) mContext).isFinishing();
        if (mDismissAnim == null || mContentView == null || !isShowing() || finishing) {
            super.dismiss();
            return;
        }
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        mDismissAnim.playOn(mContentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseDialog.super.dismiss();
            }
        });
    }
}

/*
 * Touch listener for the loading overlay. It returns true for every event, consuming it so nothing
 * beneath receives taps while a sign-in or request is pending.
 */
package com.fennotix.sdk.us.account.login.bind;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截加载层的触摸事件
 */
class DialogTouchBlocker implements View.OnTouchListener {
    final BindAccountDialog dialog;

    DialogTouchBlocker(BindAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

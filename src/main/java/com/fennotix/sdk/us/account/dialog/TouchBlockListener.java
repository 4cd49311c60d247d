package com.fennotix.sdk.us.account.dialog;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch so the views under the loading overlay stay inert.
class TouchBlockListener implements View.OnTouchListener {

    /**
     * Only stored by the constructor; onTouch never reads it.
     */
    final AccountDialog dialog;

    TouchBlockListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

/*
 * Returns true for every touch, so the view it is attached to consumes all touches; the stored
 * AgreeDialog is not read here.
 */
package com.fennotix.sdk.us.account.dialog;

import android.view.MotionEvent;
import android.view.View;

class ParentTouchBlockListener implements View.OnTouchListener {

    final AgreeDialog parent;

    ParentTouchBlockListener(AgreeDialog parent) {
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

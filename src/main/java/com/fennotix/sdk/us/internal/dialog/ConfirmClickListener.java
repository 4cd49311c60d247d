/*
 * Handles the confirm button of TipsDialog by closing the dialog first and then notifying its
 * callback.
 */
package com.fennotix.sdk.us.internal.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TipsDialog dialog;

    ConfirmClickListener(TipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The callback is null when the dialog came from showTips, so the tap then only dismisses.
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
    }
}

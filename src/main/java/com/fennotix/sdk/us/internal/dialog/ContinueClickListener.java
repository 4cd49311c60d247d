/*
 * Handles the continue button of ExitDialog by reporting onContinue to the listener, if one is
 * set, and then dismissing.
 */
package com.fennotix.sdk.us.internal.dialog;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    ContinueClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike the confirm handler, this calls the listener before dismiss is called.
        if (dialog.listener != null)
            dialog.listener.onContinue();
        dialog.dismiss();
    }
}

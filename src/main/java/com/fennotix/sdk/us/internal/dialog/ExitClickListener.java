/*
 * Handles the exit button of ExitDialog by reporting onExit to the listener, if one is set, and
 * only then dismissing the dialog.
 */
package com.fennotix.sdk.us.internal.dialog;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final ExitDialog dialog;

    ExitClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null)
            dialog.listener.onExit();
        dialog.dismiss();
    }
}

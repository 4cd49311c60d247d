/*
 * Dismisses the owning help-center dialog on any click of the view it is attached to.
 */
package com.fennotix.sdk.us.splash.exit;

import android.view.View;

class DialogDismissClick implements View.OnClickListener {

    final HelpCenterDialog dialog;

    DialogDismissClick(HelpCenterDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Dismisses the owning help-center dialog when its web view's back-to-game action fires.
 */
package com.fennotix.sdk.us.splash.exit;

import com.fennotix.sdk.framework.webview.SdkWebViewHolder;

class DialogDismissBack implements SdkWebViewHolder.BackGameCallback {

    final HelpCenterDialog dialog;

    DialogDismissBack(HelpCenterDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onBack() {
        dialog.dismiss();
    }
}

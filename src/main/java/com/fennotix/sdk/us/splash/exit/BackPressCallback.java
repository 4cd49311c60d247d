/*
 * Handles the exit dialog's back-to-game action by posting a default ExitResult on the event bus;
 * it does not close the dialog itself.
 */
package com.fennotix.sdk.us.splash.exit;

import com.fennotix.sdk.framework.webview.SdkWebViewHolder;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.result.ExitResult;

class BackPressCallback implements SdkWebViewHolder.BackGameCallback {

    final ExitController controller;

    BackPressCallback(ExitController owner) {
        this.controller = owner;
    }

    @Override
    public void onBack() {
        Bus.getDefault().post(ExitResult.ofDefault());
    }
}

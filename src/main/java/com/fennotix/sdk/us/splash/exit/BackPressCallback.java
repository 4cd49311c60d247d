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
        // the player leaves the game: stop the countdown and close the page without completing init
        if (controller.countdownTimer != null) {
            controller.countdownTimer.cancel();
            controller.countdownTimer = null;
        }
        controller.listener = null;
        controller.finish();
        Bus.getDefault().post(ExitResult.ofDefault());
    }
}

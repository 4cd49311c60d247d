/*
 * Finish listener for the tip shown as not forced to user type 2; when the tip closes, it
 * completes the registry's initialization.
 */
package com.fennotix.sdk.us.core;

import com.fennotix.sdk.us.core.helper.UctTipHelper;

class OptionalTipFinishListener implements UctTipHelper.FinishListener {

    final RegistryFinishListener listener;

    OptionalTipFinishListener(RegistryFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.registry.completeInit();
    }
}

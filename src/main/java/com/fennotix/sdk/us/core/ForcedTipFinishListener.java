/*
 * Finish listener for the tip shown as forced to user type 3; when the tip closes, it completes
 * the registry's initialization.
 */
package com.fennotix.sdk.us.core;

import com.fennotix.sdk.us.core.helper.UctTipHelper;

class ForcedTipFinishListener implements UctTipHelper.FinishListener {

    final RegistryFinishListener listener;

    ForcedTipFinishListener(RegistryFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.registry.completeInit();
    }
}

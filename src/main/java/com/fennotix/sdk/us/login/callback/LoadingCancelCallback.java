/*
 * Cancel hook for BindOrLoginManager's loading dialog. It only sets the static cancelled flag,
 * which keeps the social event handlers idle until the next showLoading resets it.
 */
package com.fennotix.sdk.us.login.callback;

import com.fennotix.sdk.framework.view.acplibrary.ACProgressBaseDialog;

class LoadingCancelCallback implements ACProgressBaseDialog.CancelCallback {
    final BindOrLoginManager manager;

    LoadingCancelCallback(BindOrLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        BindOrLoginManager.cancelled = true;
    }
}

/*
 * Resends the MPayOrder request with the owner's stored params when the user confirms the retry
 * dialog. Cancel does nothing.
 */
package com.fennotix.sdk.us.login.init;

import com.fennotix.sdk.framework.view.common.TNConfirmDialog;

class RetryConfirmListener implements TNConfirmDialog.ConfirmCallback {

    final MPayOrder owner;

    RetryConfirmListener(MPayOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.sendRequest(owner.params);
    }

    @Override
    public void onCancel() {
    }
}

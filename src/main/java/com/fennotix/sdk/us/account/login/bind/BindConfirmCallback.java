/*
 * Runs when the user confirms the bind-success tip. It hands the parsed account to the helper and
 * then dismisses the bind dialog, an order that matters because dismiss sets the dialog's helper
 * to null.
 */
package com.fennotix.sdk.us.account.login.bind;

import com.fennotix.sdk.us.internal.dialog.TipsDialog;
import com.fennotix.sdk.us.account.login.UserAccount;

/**
 * Tips回调
 */
class BindConfirmCallback implements TipsDialog.TipsCallback {

    final BindRequestCallback requestCallback;
    final UserAccount account;

    BindConfirmCallback(BindRequestCallback requestCallback, UserAccount account) {
        this.requestCallback = requestCallback;
        this.account = account;
    }

    @Override
    public void onConfirm() {
        requestCallback.dialog.helper.onBindSuccess(account);
        requestCallback.dialog.dismiss();
    }
}

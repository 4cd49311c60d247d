/*
 * Reopens the account login dialog, with the guest option shown, when the user confirms a tips
 * dialog raised by AccountLoginManager.showErrorMessage.
 */
package com.fennotix.sdk.us.account.dialog;

import com.fennotix.sdk.us.internal.dialog.TipsDialog;

class AccountDialogListener implements TipsDialog.TipsCallback {

    final AccountLoginManager loginManager;

    AccountDialogListener(AccountLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onConfirm() {
        // confirm tips back to show login dialog
        this.loginManager.showLoginDialog(true);
    }
}

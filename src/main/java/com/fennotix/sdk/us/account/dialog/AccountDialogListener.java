package com.fennotix.sdk.us.account.dialog;

import com.fennotix.sdk.us.internal.dialog.TipsDialog;

class AccountDialogListener implements TipsDialog.TipsCallback {

    final LoginManager2 loginManager;

    AccountDialogListener(LoginManager2 loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onConfirm() {
        // confirm tips back to show login dialog
        this.loginManager.showLoginDialog(true);
    }
}

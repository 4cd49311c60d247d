/*
 * Starts guest login by showing the loading overlay, then logging in with the saved visitor
 * account or registering a new one.
 */
package com.fennotix.sdk.us.account.dialog;

import android.view.View;

class GuestClickListener implements View.OnClickListener {

    final AccountDialog dialog;

    GuestClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.showLoading();
        dialog.loginWithSavedAccount();
    }
}

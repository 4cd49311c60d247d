/*
 * Starts Facebook login by showing the dialog's loading overlay, reporting code 1251 through
 * RetryLauncher, and handing the dialog's activity to FacebookManager; the result returns as a
 * SocialEvent on the bus.
 */
package com.fennotix.sdk.us.account.dialog;

import android.view.View;

import com.fennotix.sdk.us.retry.RetryLauncher;
import com.fennotix.sdk.us.pay.social.facebook.FacebookManager;

class FacebookClickListener implements View.OnClickListener {

    final AccountDialog dialog;

    FacebookClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.showLoading();
        RetryLauncher.launch(1251);
        FacebookManager.getInstance().login(dialog.activity);
    }
}

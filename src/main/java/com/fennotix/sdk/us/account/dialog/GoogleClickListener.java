/*
 * Starts Google login by showing the loading overlay, reporting code 1252, and calling
 * GoogleSignInManager with the dialog's activity; the result returns as a GoogleLoginEvent to
 * handleGoogleLogin.
 */
package com.fennotix.sdk.us.account.dialog;

import android.view.View;

import com.fennotix.sdk.us.retry.RetryLauncher;
import com.fennotix.sdk.us.core.social.google.GoogleSignInManager;

class GoogleClickListener implements View.OnClickListener {

    final AccountDialog dialog;

    GoogleClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.showLoading();
        RetryLauncher.launch(1252);
        GoogleSignInManager.getInstance().login(dialog.activity);
    }
}

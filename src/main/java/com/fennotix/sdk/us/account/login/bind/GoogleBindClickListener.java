/*
 * Google bind entry. It shows the loading overlay, which also disables both entries, then starts
 * Google sign-in on the dialog's activity. BindAccountDialog.onGoogleResult handles the
 * GoogleLoginEvent results from the bus.
 */
package com.fennotix.sdk.us.account.login.bind;

import android.view.View;

import com.fennotix.sdk.us.core.social.google.GoogleSignInManager;

/**
 * 绑定Google事件监听
 *
 */
class GoogleBindClickListener implements View.OnClickListener {
    final BindAccountDialog dialog;

    GoogleBindClickListener(BindAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showLoading();
        GoogleSignInManager.getInstance().login(dialog.activity);
    }
}

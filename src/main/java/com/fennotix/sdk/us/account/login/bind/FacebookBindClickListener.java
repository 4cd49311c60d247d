/*
 * Facebook bind entry. It shows the loading overlay, which also disables both entries, then starts
 * Facebook sign-in on the dialog's activity. BindAccountDialog.onFacebookResult handles the
 * SocialEvent results from the bus.
 */
package com.fennotix.sdk.us.account.login.bind;

import android.view.View;

import com.fennotix.sdk.us.pay.social.facebook.FacebookManager;

/**
 * Facebook绑定监听
 */
class FacebookBindClickListener implements View.OnClickListener {
    final BindAccountDialog dialog;

    FacebookBindClickListener(BindAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showLoading();
        FacebookManager.getInstance().login(dialog.activity);
    }
}

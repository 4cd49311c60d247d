/*
 * Handles the response to the type "4" login with the stored visitor account. It passes a parsed
 * account to the login handler and dismisses the dialog, or shows the generic login-error tips
 * when parsing fails or the request errors.
 */
package com.fennotix.sdk.us.account.dialog;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.bind.HttpResponse;

class TokenLoginCallback implements Callback.CommonCallback<HttpResponse>{

    final AccountDialog dialog;

    TokenLoginCallback(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {
        dialog.hideLoading();
        // Unlike SavedLoginCallback, this leaves the stored visitor data unchanged after a
        // successful parse.
        UserAccount account = UserAccount.parseTokenJson(httpResponse.data);
        if (account != null) {
            dialog.loginHandler.onLoginSuccess(account);
            dialog.dismiss();
        } else {
            dialog.showSwitchAccountDialog(dialog.mContext.getString(ResUtil.getStringID("tn_login_error_tips", dialog.mContext)));
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        // Errors of every kind show the same tips message, with no per-provider code reported.
        dialog.hideLoading();
        dialog.showSwitchAccountDialog(dialog.mContext.getString(ResUtil.getStringID("tn_login_error_tips", dialog.mContext)));
    }

    @Override
    public void onCancelled(Callback.CancelledException cancel) {

    }

    @Override
    public void onFinished() {

    }
}

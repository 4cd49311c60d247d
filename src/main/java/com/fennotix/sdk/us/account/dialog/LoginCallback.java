/*
 * Handles the server reply to AccountLoginManager.postLogin. loginInProgress is cleared first on
 * both success and error, so a new attempt can start. A parsed account completes the login through
 * onLoginSuccess. A null parse or a network error shows the generic error message, and confirming
 * it reopens the account dialog through AccountDialogListener.
 */
package com.fennotix.sdk.us.account.dialog;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.bind.HttpResponse;

class LoginCallback implements Callback.CommonCallback<HttpResponse> {

    final AccountLoginManager loginManager;

    LoginCallback(AccountLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        // Cleared before parsing, so a reply that cannot be parsed still frees the guard.
        this.loginManager.loginInProgress = false;

        UserAccount userAccount = UserAccount.parseTokenJson(response.data);
        if (null != userAccount) {
            this.loginManager.onLoginSuccess(userAccount);
        } else {
            this.loginManager.showErrorMessage(this.loginManager.context.getString(
                    ResUtil.getStringID("tn_login_error_tips", this.loginManager.context)));
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        this.loginManager.loginInProgress = false;

        this.loginManager.showErrorMessage(this.loginManager.context.getString(
                ResUtil.getStringID("tn_login_error_tips", this.loginManager.context)));
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}

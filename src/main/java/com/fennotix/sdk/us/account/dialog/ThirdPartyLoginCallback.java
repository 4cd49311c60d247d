/*
 * Handles the server response to a Facebook or Google login posted by loginWithThirdParty. The
 * loginType selects the codes: "2" reports 12511 on success and 12512 on failure, while "1"
 * reports 12521 and 12522. Any other type reports nothing but still reaches the login handler or
 * the tips dialog.
 */
package com.fennotix.sdk.us.account.dialog;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.retry.RetryLauncher;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;

class ThirdPartyLoginCallback implements Callback.CommonCallback<HttpResponse> {

    final AccountDialog dialog;
    /**
     * Holds "2" for Facebook or "1" for Google, as passed by AccountDialog.loginWithThirdParty.
     */
    final String loginType;

    ThirdPartyLoginCallback(final AccountDialog dialog, String loginType){
        this.dialog = dialog;
        this.loginType = loginType;
    }


    @Override
    public void onSuccess(HttpResponse httpResponse) {
        // The overlay is hidden before branching, so the buttons become usable again on every
        // outcome.
        dialog.hideLoading();
        UserAccount account = UserAccount.parseTokenJson(httpResponse.data);
        if (account != null) {
            if (loginType.equals("2")) {
                RetryLauncher.launch(12511);
            } else if (loginType.equals("1")) {
                RetryLauncher.launch(12521);
            }
            dialog.loginHandler.onLoginSuccess(account);
            dialog.dismiss();
        } else {
            // A reply whose data doesn't parse into an account counts as a failure, and the full
            // response text is attached to the report.
            if (loginType.equals("2")) {
                RetryLauncher.launchWithData(12512, "facebook user data is null, " + httpResponse.toString());
            } else if (loginType.equals("1")) {
                RetryLauncher.launchWithData(12522, "google user data is null, " + httpResponse.toString());
            }
            dialog.showSwitchAccountDialog(dialog.mContext.getString(ResUtil.getStringID("tn_login_error_tips", dialog.mContext)));
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        dialog.hideLoading();
        if (loginType.equals("2")) {
            RetryLauncher.launchWithData(12512, "facebook login to tiny error, " + throwable.toString());
        } else if (loginType.equals("1")) {
            RetryLauncher.launchWithData(12522, "google login to tiny error, " + throwable.toString());
        }

        // A ClientException carries a message for the user, which is shown directly; every other
        // error gets the generic tips text.
        if (throwable instanceof ClientException) {
            ClientException e = (ClientException) throwable;
            dialog.showSwitchAccountDialog(e.getErrorMessage());
        } else {
            dialog.showSwitchAccountDialog(dialog.mContext.getString(ResUtil.getStringID("tn_login_error_tips", dialog.mContext)));
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cancel) {

    }

    @Override
    public void onFinished() {

    }
}

/*
 * Handles the guest registration reply for AgreeDialog and always hides the loading overlay first.
 * A parsed account is stored as visitor data, reported with code 1241 and passed to
 * onLoginSuccess. A null parse or a network error reports code 1242 with details and shows a
 * generic error tips message while the dialog stays open.
 */
package com.fennotix.sdk.us.account.dialog;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.retry.RetryLauncher;

class AgreeDialogCallback implements Callback.CommonCallback<HttpResponse> {

    final AgreeDialog dialog;

    AgreeDialogCallback(AgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        dialog.hideLoading();

        UserAccount userAccount = UserAccount.parseTokenJson(response.data);
        if (null != userAccount) {
            // Visitor data is saved before onLoginSuccess also stores the same account as the
            // current and last user.
            SessionStore.setVisitorData(userAccount.toUserJson());

            RetryLauncher.launch(1241);
            this.dialog.loginManager.onLoginSuccess(userAccount);
            this.dialog.dismiss();
        } else {
            // The raw response text is appended, so the report shows what the server returned when
            // parseTokenJson gives null.
            RetryLauncher.launchWithData(1242, "guest data is null, " + response.toString());

            this.dialog.showDialogMessage(this.dialog.mContext.getString(
                    ResUtil.getStringID("tn_login_error_tips", this.dialog.mContext)));
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        this.dialog.hideLoading();

        RetryLauncher.launchWithData(1242, throwable.toString());
        this.dialog.showDialogMessage(this.dialog.mContext.getString(
                ResUtil.getStringID("tn_login_error_tips", this.dialog.mContext)));
    }

    /**
     * No work is done on cancel or finish; the success and error paths each hide the overlay
     * themselves.
     */
    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}

/*
 * Handles the reply to the bind request that BindOrLoginManager.requestBind sends after a social
 * login finds no existing account. A parsed account goes to saveLoginResult, which makes it the
 * current user. Every other outcome goes to showError, which also clears the pending flags and the
 * loading dialog.
 */
package com.fennotix.sdk.us.login.callback;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.core.TinySdkImpl;

class BindCallback implements Callback.CommonCallback<HttpResponse> {
    final BindOrLoginManager manager;

    BindCallback(BindOrLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpResponse result) {
        // When parseTokenJson returns null, the reply is treated as a login failure with code
        // 10001 and the localized tn_login_error_tips text.
        UserAccount userAccount = UserAccount.parseTokenJson(result.data);
        if (userAccount != null) {
            manager.saveLoginResult(userAccount);
        } else {
            manager.showError(10001, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_login_error_tips", TinySdkImpl.getCurrentActivity())));
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A ClientException carries a server message, which is shown as is. Any other throwable is
        // reported as a network problem with code 10002.
        if (ex instanceof ClientException) {
            manager.showError(10001, ((ClientException) ex).getErrorMessage());
        } else {
            manager.showError(10002, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_login_network_tips", TinySdkImpl.getCurrentActivity())));
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        /* nop */
    }

    @Override
    public void onFinished() {

    }
}

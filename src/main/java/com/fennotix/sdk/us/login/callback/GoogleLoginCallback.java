/*
 * Handles the server reply to a Google login sent by BindOrLoginManager.requestGoogleLogin. It
 * keeps the JSON payload, so a reply without an account leads to a bind of type "1" with that same
 * payload.
 */
package com.fennotix.sdk.us.login.callback;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.core.TinySdkImpl;

class GoogleLoginCallback implements Callback.CommonCallback<HttpResponse> {
    final BindOrLoginManager manager;
    final String payload;

    GoogleLoginCallback(BindOrLoginManager manager, String payload) {
        this.manager = manager;
        this.payload = payload;
    }

    @Override
    public void onSuccess(HttpResponse result) {
        // Unlike the Facebook callback, the account is parsed from the reply alone with
        // parseTokenJson. A null result leads to requestBind.
        UserAccount userAccount = UserAccount.parseTokenJson(result.data);
        if (userAccount != null) {
            manager.onLoginSuccess(userAccount);
        } else {
            manager.requestBind("1", payload);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A ClientException becomes a bind attempt. Other failures end the flow with code 10002
        // and the localized network text.
        if (ex instanceof ClientException) {
            manager.requestBind("1", payload);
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
        /* nop */
    }
}

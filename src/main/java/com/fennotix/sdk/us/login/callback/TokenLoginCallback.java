/*
 * Handles a SocialLoginManager login reply that is combined with a Facebook profile to build the
 * account. Unlike FacebookLoginCallback, it never turns to a bind: every failure goes to
 * postLoginError.
 */
package com.fennotix.sdk.us.login.callback;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.pay.social.facebook.FacebookUser;

class TokenLoginCallback implements Callback.CommonCallback<HttpResponse> {
    final SocialLoginManager manager;
    final FacebookUser credentials;

    TokenLoginCallback(SocialLoginManager manager, FacebookUser credentials) {
        this.manager = manager;
        this.credentials = credentials;
    }

    @Override
    public void onSuccess(HttpResponse result) {
        // fromLoginResult merges the reply data with the stored credentials. A null result reports
        // code 10001 with a fixed English message.
        UserAccount userAccount = UserAccount.fromLoginResult(result.data, credentials);
        if (userAccount != null) {
            manager.completeLogin(userAccount);
        } else {
            manager.postLoginError(10001, "server data parse error.");
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A ClientException forwards the server message as code 10001. Other throwables are
        // reported as network code 10002 using the current activity's localized string.
        if (ex instanceof ClientException) {
            manager.postLoginError(10001, ((ClientException) ex).getErrorMessage());
        } else {
            manager.postLoginError(10002, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_login_network_tips", TinySdkImpl.getCurrentActivity())));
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

/*
 * Handles the server reply to a Facebook login sent by BindOrLoginManager.requestFacebookLogin. It
 * keeps the Facebook profile and the JSON payload. When the reply does not yield an account, the
 * same payload is resent as a bind of type "2" instead of ending in an error.
 */
package com.fennotix.sdk.us.login.callback;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.pay.social.facebook.FacebookUser;

class FacebookLoginCallback implements Callback.CommonCallback<HttpResponse> {
    final FacebookUser credentials;
    final String payload;
    final BindOrLoginManager manager;

    FacebookLoginCallback(BindOrLoginManager manager, FacebookUser credentials, String payload) {
        this.manager = manager;
        this.credentials = credentials;
        this.payload = payload;
    }

    @Override
    public void onSuccess(HttpResponse result) {
        // fromLoginResult builds the account from the reply data together with the Facebook
        // profile. A null result leads to requestBind rather than showError.
        UserAccount userAccount = UserAccount.fromLoginResult(result.data, credentials);
        if (userAccount != null) {
            manager.onLoginSuccess(userAccount);
        } else {
            manager.requestBind("2", payload);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A ClientException also leads to a bind attempt. Any other throwable ends the flow
        // through showError with network code 10002.
        if (ex instanceof ClientException) {
            manager.requestBind("2", payload);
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

/*
 * Continues a social login once an account request succeeds, passing the stored activity and
 * integer type to the SocialLoginManager singleton. On failure it posts a DiyLoginResult with code
 * 10002 and a network-error message on the default bus.
 */
package com.fennotix.sdk.us.core;

import android.app.Activity;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.core.account.AccountFlow;
import com.fennotix.sdk.us.login.callback.SocialLoginManager;
import com.fennotix.sdk.us.result.DiyLoginResult;

class DiyLoginCallback implements AccountFlow.RequestCallback {
    final TinySdkImpl sdk;
    final Activity activity;
    final int type;

    DiyLoginCallback(TinySdkImpl sdk, Activity activity, int type) {
        this.sdk = sdk;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onFailure() {
        Bus.getDefault().post(DiyLoginResult.ofCode(10002, "network error. please check."));
    }

    @Override
    public void onSuccess() {
        SocialLoginManager.getInstance().login(this.activity, this.type);
    }
}

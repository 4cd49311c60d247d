/*
 * Receives the parameters of a created order and starts payment on the stored activity, through
 * the proxy's local API when the channel is allowed and its reflect API otherwise.
 */
package com.fennotix.sdk.us.core;

import android.app.Activity;

import com.fennotix.sdk.us.login.init.MPayOrder;

import java.util.HashMap;

class PayOrderCallback implements MPayOrder.OrderCallback {

    final GameSdkProxy proxy;
    final Activity activity;

    PayOrderCallback(GameSdkProxy proxy, Activity activity) {
        this.proxy = proxy;
        this.activity = activity;
    }

    @Override
    public void onOrderCreated(HashMap<String, String> params) {
        if (SdkApplication.isChannelAllowed()) {
            proxy.localApi.pay(activity, params);
        } else {
            proxy.reflectApi.pay(activity, params);
        }
    }
}

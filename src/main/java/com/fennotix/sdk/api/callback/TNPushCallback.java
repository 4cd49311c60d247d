/*
 * Receives the push token; set through TNInterface.sdkSetPushCallback.
 */
package com.fennotix.sdk.api.callback;

public interface TNPushCallback {
    void onGetPushToken(String pushToken);
}

/*
 * General result: onSuccess carries info text, onFail a code and message.
 */
package com.fennotix.sdk.api.callback;

public interface TNCallback {
    void onSuccess(String info);

    void onFail(int code, String msg);
}

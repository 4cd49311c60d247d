/*
 * The result of diyBindOrLogin, reported as either a bind or a login.
 */
package com.fennotix.sdk.api.callback;

public interface TNBindOrLoginCallback {
    void onBindSucc(String info);

    void onLoginSucc(String info);
}

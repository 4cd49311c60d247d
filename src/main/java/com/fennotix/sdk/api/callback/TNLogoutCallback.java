/*
 * Logout notice with no data, set through TNInterface.setLogoutCallback.
 */
package com.fennotix.sdk.api.callback;

public interface TNLogoutCallback {
    void onLogout();
}

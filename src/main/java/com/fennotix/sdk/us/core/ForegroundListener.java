/*
 * Pauses and resumes the SDK's online session as the app moves between background and foreground.
 */
package com.fennotix.sdk.us.core;

import com.fennotix.sdk.us.core.lifecycle.ActivityObserver;
import com.fennotix.sdk.us.core.lifecycle.OnlineSession;

class ForegroundListener implements ActivityObserver.AppStateListener {

    final TinySdkImpl context;

    ForegroundListener(TinySdkImpl context) {
        this.context = context;
    }

    @Override
    public void onBecameBackground() {
        TinySdkImpl.log.print("SDK --> onBecameBackground");
        OnlineSession sess = this.context.sessionManager;
        if (sess != null) {
            sess.pause();
        }
    }

    @Override
    public void onBecomeForeground() {
        TinySdkImpl.log.print("SDK --> onBecomeForeground");
        OnlineSession sess = this.context.sessionManager;
        // Resuming needs a session object, a logged-in user and the popup-shown flag, which
        // submitRoleInfo sets on role entry. Pausing only checks that a session exists.
        if (sess != null && TinySdkImpl.getLoggedIn() && SessionStore.isPopupShown()) {
            sess.resume();
        }
    }
}

/*
 * Entry point that starts a one-off report with its own retry chain for role info, tracked events
 * or ad steps; the TYPE_ROLE_* constants are the type codes passed to the role-info path.
 */
package com.fennotix.sdk.us.retry;

import com.fennotix.sdk.us.core.SessionStore;

import java.util.HashMap;

public class RetryLauncher {
    public static final int TYPE_ROLE_CREATE = 1;
    public static final int TYPE_ROLE_ENTER = 2;
    public static final int TYPE_ROLE_UPGRADE = 3;
    public static final int TYPE_ROLE_UPDATE = 4;
    public static final int TYPE_ROLE_EXIT = 5;

    public static void launchRoleInfo(HashMap<String, String> params, int type) {
        RoleInfoRetrier.start(params, type);
    }

    public static void launchWithData(int type, String data) {
        // Tracked events are dropped unless the splash flag is on and the game has not yet been
        // entered; role-info and ad reports have no such gate.
        if (!SessionStore.isSplashEnabled() || SessionStore.hasEnterGame()) return;
        TrackEventRetrier.startWithData(type, data);
    }

    public static void launch(int type) {
        if (!SessionStore.isSplashEnabled() || SessionStore.hasEnterGame()) return;
        TrackEventRetrier.start(type);
    }

    public static void launchAds(String adsName, int step) {
        TrackAdsRetrier.start(adsName, step);
    }
}

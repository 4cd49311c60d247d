/*
 * Immutable record of a signed-in Google player: a player id, a display name and a Google name,
 * created only inside this package through the package-private constructor.
 */
package com.fennotix.sdk.us.core.social.google;

public class GoogleUser {
    private final String playerId;
    private final String displayName;
    private final String googleName;

    GoogleUser(String playerId, String displayName, String googleName) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.googleName = googleName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGoogleName() {
        return googleName;
    }
}

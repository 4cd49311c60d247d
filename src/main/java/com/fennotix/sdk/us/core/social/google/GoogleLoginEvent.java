/*
 * Immutable outcome of a Google sign-in attempt: one of the three action-type constants, an
 * optional message and the signed-in profile. The constructor is package-private, so only code in
 * this package creates these events.
 */
package com.fennotix.sdk.us.core.social.google;

public class GoogleLoginEvent {
    public static final int TYPE_CANCEL = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_LOGIN_OK = 3;
    private final int actionType;
    private final String message;
    private final GoogleUser profile;

    GoogleLoginEvent(int actionType, String message, GoogleUser profile) {
        this.actionType = actionType;
        this.message = message;
        this.profile = profile;
    }

    public int getActionType() {
        return actionType;
    }

    public String getMessage() {
        return message;
    }

    public GoogleUser getProfile() {
        return profile;
    }
}

/*
 * Bus event reporting a Facebook login or logout outcome. It carries one of the type constants
 * plus either a message or a FacebookUser. The constructors are package-private, so only this
 * package creates these events.
 */
package com.fennotix.sdk.us.pay.social.facebook;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialEvent {
    public static final int TYPE_CANCEL = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_LOGIN_OK = 3;
    public static final int TYPE_PERMISSION_OK = 4;
    public static final int TYPE_PERMISSION_ERROR = 5;
    private int actionType = 0;
    private FacebookUser profile = null;
    /**
     * Defaults to the four-letter string "null", not a null reference. Events built without a
     * message therefore still carry "msg":"null" in toString.
     */
    private String message = "null";

    SocialEvent(int type) {
        this.actionType = type;
    }

    SocialEvent(int type, String message) {
        this.actionType = type;
        this.message = message;
    }

    SocialEvent(int type, FacebookUser profile) {
        this.actionType = type;
        this.profile = profile;
    }

    public int getActionType() {
        return actionType;
    }

    public FacebookUser getProfile() {
        return profile;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Example for a login event: {"actionType":3,"msg":"null","fbProfile":"{...}"}. The profile is
     * embedded as a JSON string, not a nested object. The msg key is left out only when a message
     * was passed in as null or empty.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionType", this.actionType);
            if (!TextUtils.isEmpty(this.message)) {
                jsonObject.put("msg", this.message);
            }
            if (this.profile != null) {
                jsonObject.put("fbProfile", this.profile.toString());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}

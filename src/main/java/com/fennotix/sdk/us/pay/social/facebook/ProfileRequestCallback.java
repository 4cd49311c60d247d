/*
 * Completes a login. It builds a FacebookUser from the token and profile captured when the Graph
 * request was issued, plus the picture URL from the response, and posts it as TYPE_LOGIN_OK on the
 * Bus.
 */
package com.fennotix.sdk.us.pay.social.facebook;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.fennotix.sdk.framework.xbus.Bus;

import org.json.JSONObject;

class ProfileRequestCallback implements GraphRequest.Callback {
    final FacebookManager manager;
    final AccessToken token;
    final Profile profile;

    ProfileRequestCallback(FacebookManager manager, AccessToken token, Profile profile) {
        this.manager = manager;
        this.token = token;
        this.profile = profile;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // The picture stays null if the response is null, has no JSON body, lacks "picture", or
        // lacks the nested path. Every such failure is caught and logged, so the login event is
        // still posted, just without a picture.
        String picture = null;
        if (response != null) {
            try {
                JSONObject data = response.getJSONObject();
                if (data.has("picture")) {
                    // Follows the nesting {"picture":{"data":{"url":...}}} that the picture field
                    // request returns.
                    picture =
                            data.getJSONObject("picture").getJSONObject("data").getString("url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Uses the captured token and profile, the pair fetchProfile checked as non-null, not
        // whatever is current now. Both dates are stored as Date.toString strings.
        FacebookUser user = new FacebookUser.Builder()
                .setToken(token.getToken())
                .setUserId(profile.getId())
                .setFirstName(profile.getFirstName())
                .setLastName(profile.getLastName())
                .setMiddleName(profile.getMiddleName())
                .setName(profile.getName())
                .setLinkUri(profile.getLinkUri())
                .setRefreshDate(token.getLastRefresh().toString())
                .setExpiresDate(token.getExpires().toString())
                .setPictureUrl(picture)
                .build();

        Bus.getDefault().post(new SocialEvent(SocialEvent.TYPE_LOGIN_OK, user));
    }
}

// Stand-in for the Facebook SDK (com.facebook.GraphRequest): answers, on the main thread, the two Graph API calls
// the tree makes for the signed-in stand-in user: GET "me" (id and the picture for "fields") and
// DELETE "me/permissions" ({"success":true}; the token is revoked, so the user is signed out here).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        // The token is checked by identity against the current one rather than by the Graph API,
        // so any other instance, even with the same text, fails with code 190.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return error(400, 190, "OAuthException", "Error validating access token: the session is invalid.");
        }
        try {
            if ("me".equals(graphPath) && httpMethod == HttpMethod.GET) {
                JSONObject json = new JSONObject();
                json.put("id", accessToken.getUserId());
                String fields = parameters.getString("fields", "");
                if (fields.contains("picture")) {
                    int height = size(fields, "height");
                    int width = size(fields, "width");
                    JSONObject data = new JSONObject();
                    data.put("height", height);
                    data.put("width", width);
                    data.put("is_silhouette", false);
                    data.put("url", "https://graph.facebook.com/" + accessToken.getUserId()
                            + "/picture?height=" + height + "&width=" + width);
                    json.put("picture", new JSONObject().put("data", data));
                }
                return new GraphResponse(json, null);
            }
            if ("me/permissions".equals(graphPath) && httpMethod == HttpMethod.DELETE) {
                // Clears the signed-in token and profile here, while the Facebook SDK only sends
                // the request and leaves them as they are.
                AccessToken.setCurrentAccessToken(null);
                Profile.setCurrentProfile(null);
                return new GraphResponse(new JSONObject().put("success", true), null);
            }
        } catch (JSONException e) {
            return error(500, 1, "GraphMethodException", e.toString());
        }
        // Any other path or method gets this error instead of a call to the Graph API.
        return error(400, 100, "GraphMethodException", "Unsupported " + httpMethod + " request: " + graphPath);
    }

    private static int size(String fields, String name) {
        Matcher m = Pattern.compile(name + "\\((\\d+)\\)").matcher(fields);
        return m.find() ? Integer.parseInt(m.group(1)) : 50;
    }

    private static GraphResponse error(int status, int code, String type, String message) {
        return new GraphResponse(null, new FacebookRequestError(status, code, type, message));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}

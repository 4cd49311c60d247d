/*
 * Tags a user info string with where it came from: ofBind sets ret to TYPE_BIND (1), and ofLogin
 * sets it to TYPE_LOGIN (2). Here ret is a type marker, not a success or failure flag as in the
 * other result classes. toString renders both fields as JSON.
 */
package com.fennotix.sdk.us.result;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResult {
    public static final int TYPE_BIND = 1;
    public static final int TYPE_LOGIN = 2;

    /**
     * Always 1 or 2, since the private constructor is reached only through the two factories.
     */
    private int ret;
    private String userInfo;

    private UserInfoResult(int ret, String userInfo) {
        this.ret = ret;
        this.userInfo = userInfo;
    }

    public static UserInfoResult ofBind(String userInfo) {
        return new UserInfoResult(TYPE_BIND, userInfo);
    }

    public static UserInfoResult ofLogin(String userInfo) {
        return new UserInfoResult(TYPE_LOGIN, userInfo);
    }

    public int getRet() {
        return ret;
    }

    public String getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        try {
            // Emits ret and userInfo. A null userInfo is dropped by JSONObject.put, leaving only
            // the ret key.
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("userInfo", userInfo);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws, returning Object's default string.
        return super.toString();
    }
}

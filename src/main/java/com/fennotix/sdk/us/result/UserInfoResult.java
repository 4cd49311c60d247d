package com.fennotix.sdk.us.result;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResult {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_EXTENDED = 2;

    private int ret;
    private String userInfo;

    private UserInfoResult(int ret, String userInfo) {
        this.ret = ret;
        this.userInfo = userInfo;
    }

    public static UserInfoResult ofNormal(String userInfo) {
        return new UserInfoResult(TYPE_NORMAL, userInfo);
    }

    public static UserInfoResult ofExtended(String userInfo) {
        return new UserInfoResult(TYPE_EXTENDED, userInfo);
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
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("userInfo", userInfo);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}

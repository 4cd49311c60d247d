/*
 * Holds a login outcome in one of two forms. ofInfo gives ret 0 with a user-info string, and
 * ofCode gives ret 1 with a login code and a message. toString turns the fields into a JSON
 * object.
 */
package com.fennotix.sdk.us.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult {
    private int ret;
    private int loginCode;
    private String loginMsg;
    private String userInfo;

    private LoginResult(String userInfo) {
        this.ret = 0;
        this.userInfo = userInfo;
    }

    public static LoginResult ofInfo(String userInfo) {
        return new LoginResult(userInfo);
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        try {
            // org.json drops keys whose value is null. So ofInfo("u") yields ret 0, userInfo "u"
            // and loginCode 0 without loginMsg, and ofCode has no userInfo key. A JSONException
            // falls back to the default Object string.
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            obj.put("userInfo", userInfo);
            obj.put("loginCode", loginCode);
            obj.put("loginMsg", loginMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public static LoginResult ofCode(int loginCode, String loginMsg) {
        return new LoginResult(loginCode, loginMsg);
    }

    public int getLoginCode() {
        return loginCode;
    }

    private LoginResult(int loginCode, String loginMsg) {
        this.ret = 1;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }
}

/*
 * Carries a login outcome: SUCCESS with user info, or FAIL with a login code and message. Callers
 * build it with ofInfo or ofCode, or convert an OLoginEv event or the internal model LoginResult.
 * Each conversion copies ret, code, message and user info one to one. toString produces a JSON
 * string with these four keys.
 */
package com.fennotix.sdk.us.result;

import com.fennotix.sdk.us.open.event.OLoginEv;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    /**
     * SUCCESS by default. Only the failure constructor and the two copy constructors replace it.
     */
    private int ret = SUCCESS;
    private int loginCode;
    private String loginMsg;
    private String userInfo;

    /**
     * Success path: loginCode remains 0 and loginMsg null, so ret, not the code, tells success
     * from failure.
     */
    private LoginResult(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * userInfo stays null on failure. For example, ofCode(5, "m") gives ret 1, loginCode 5 and
     * loginMsg "m".
     */
    private LoginResult(int loginCode, String loginMsg) {
        this.ret = FAIL;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }

    public LoginResult(OLoginEv ev) {
        this.ret = ev.getRet();
        this.loginCode = ev.getLoginCode();
        this.loginMsg = ev.getLoginMsg();
        this.userInfo = ev.getUserInfo();
    }

    public LoginResult(com.fennotix.sdk.us.internal.model.LoginResult result) {
        this.ret = result.getRet();
        this.loginCode = result.getLoginCode();
        this.loginMsg = result.getLoginMsg();
        this.userInfo = result.getUserInfo();
    }

    public static LoginResult ofInfo(String userInfo) {
        return new LoginResult(userInfo);
    }

    public static LoginResult ofCode(int loginCode, String loginMsg) {
        return new LoginResult(loginCode, loginMsg);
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

    public int getLoginCode() {
        return loginCode;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put removes a key given a null value, so a null userInfo or loginMsg does
            // not appear at all.
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("userInfo", userInfo);
            object.put("loginCode", loginCode);
            object.put("loginMsg", loginMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}

/*
 * Holds the result of a custom login. ofInfo gives ret SUCCESS with user info, and ofCode gives
 * ret FAIL with a code and message. Both constructors are private and there is no event-copy
 * constructor, so these two factories are the only way to build one.
 */
package com.fennotix.sdk.us.result;

import org.json.JSONException;
import org.json.JSONObject;

public class DiyLoginResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    /**
     * Left at SUCCESS by the info constructor. For example, ofInfo("u") yields ret 0, loginCode 0
     * and loginMsg null.
     */
    private int ret = SUCCESS;
    private String userInfo;
    private int loginCode;
    private String loginMsg;

    private DiyLoginResult(String userInfo) {
        this.userInfo = userInfo;
    }

    private DiyLoginResult(int loginCode, String loginMsg) {
        this.ret = FAIL;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }

    public static DiyLoginResult ofInfo(String userInfo) {
        return new DiyLoginResult(userInfo);
    }

    public static DiyLoginResult ofCode(int loginCode, String loginMsg) {
        return new DiyLoginResult(loginCode, loginMsg);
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
            // A null userInfo or loginMsg is omitted because JSONObject.put deletes null-valued
            // keys. On JSONException the default Object string is returned instead.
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

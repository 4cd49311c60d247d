/*
 * Holds a switch outcome in one of two forms. ofInfo gives ret 0 with a user-info string, and
 * ofCode gives ret 1 with a switch code and a message. toString turns the fields into a JSON
 * object.
 */
package com.fennotix.sdk.us.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchResult {
    private int ret;
    private int switchCode;
    private String switchMsg;
    private String userInfo;

    private SwitchResult(String userInfo) {
        this.ret = 0;
        this.userInfo = userInfo;
    }

    public static SwitchResult ofInfo(String userInfo) {
        return new SwitchResult(userInfo);
    }

    public int getSwitchCode() {
        return switchCode;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getSwitchMsg() {
        return switchMsg;
    }

    @Override
    public String toString() {
        try {
            // org.json leaves out null values. So ofInfo("u") yields ret 0, userInfo "u" and
            // switchCode 0 with no switchMsg, and ofCode omits userInfo. A JSONException falls
            // back to the default Object string.
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            obj.put("userInfo", userInfo);
            obj.put("switchCode", switchCode);
            obj.put("switchMsg", switchMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public static SwitchResult ofCode(int switchCode, String switchMsg) {
        return new SwitchResult(switchCode, switchMsg);
    }

    public int getRet() {
        return ret;
    }

    private SwitchResult(int switchCode, String switchMsg) {
        this.ret = 1;
        this.switchCode = switchCode;
        this.switchMsg = switchMsg;
    }
}

/*
 * Carries the outcome of switching user: SUCCESS with user info, or FAIL with a switch code and
 * message. It is built by ofInfo or ofCode, or by copying all four fields from an OSwitchEv event
 * or the internal model SwitchResult, where ret is taken as given. toString emits the four fields
 * as a JSON object.
 */
package com.fennotix.sdk.us.result;

import com.fennotix.sdk.us.open.event.OSwitchEv;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    /**
     * SUCCESS unless the failure or copy constructors set it otherwise.
     */
    private int ret = SUCCESS;
    private String userInfo;
    private int switchCode;
    private String switchMsg;

    /**
     * Success path: switchCode stays 0 and switchMsg null, so callers should read ret rather than
     * the code.
     */
    private SwitchResult(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * userInfo stays null. For example, ofCode(6, "s") yields ret 1, switchCode 6 and switchMsg
     * "s".
     */
    private SwitchResult(int switchCode, String switchMsg) {
        this.ret = FAIL;
        this.switchCode = switchCode;
        this.switchMsg = switchMsg;
    }

    /**
     * Copies without validation, so ret may be any integer the event reports.
     */
    public SwitchResult(OSwitchEv ev) {
        this.ret = ev.getRet();
        this.switchCode = ev.getSwitchCode();
        this.switchMsg = ev.getSwitchMsg();
        this.userInfo = ev.getUserInfo();
    }

    public SwitchResult(com.fennotix.sdk.us.internal.model.SwitchResult result) {
        this.ret = result.getRet();
        this.switchCode = result.getSwitchCode();
        this.switchMsg = result.getSwitchMsg();
        this.userInfo = result.getUserInfo();
    }

    public static SwitchResult ofInfo(String userInfo) {
        return new SwitchResult(userInfo);
    }

    public static SwitchResult ofCode(int switchCode, String switchMsg) {
        return new SwitchResult(switchCode, switchMsg);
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

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put drops null values, so a null userInfo or switchMsg is absent from the
            // output.
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("userInfo", userInfo);
            object.put("switchCode", switchCode);
            object.put("switchMsg", switchMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fallback when building the JSON throws: Object's default string.
        return super.toString();
    }
}

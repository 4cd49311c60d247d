/*
 * Holds an init outcome in one of two forms. ofDefault gives ret 0 with initInfo set to
 * DEFAULT_INFO, and ofCode gives ret 1 with an init code and a message. toString turns the four
 * fields into a JSON object.
 */
package com.fennotix.sdk.us.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class InitResult {

    private static final String DEFAULT_INFO = "init success.";
    private int ret;
    private String initInfo;
    private int initCode;
    private String initMsg;

    private InitResult() {
        this.ret = 0;
        this.initInfo = DEFAULT_INFO;
    }

    public static InitResult ofCode(int initCode, String initMsg) {
        return new InitResult(initCode, initMsg);
    }

    public static InitResult ofDefault() {
        return new InitResult();
    }

    public String getInitInfo() {
        return initInfo;
    }

    public int getRet() {
        return ret;
    }

    public String getInitMsg() {
        return initMsg;
    }

    @Override
    public String toString() {
        try {
            // Null strings are left out by org.json. For example, ofCode(5, null) yields just ret
            // 1 and initCode 5, while ofDefault yields ret 0, initInfo and initCode 0. A
            // JSONException falls back to Object.toString.
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            obj.put("initInfo", initInfo);
            obj.put("initCode", initCode);
            obj.put("initMsg", initMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public int getInitCode() {
        return initCode;
    }

    private InitResult(int initCode, String initMsg) {
        this.ret = 1;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }
}

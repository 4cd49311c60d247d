/*
 * Holds a bind outcome in one of two forms. ofInfo gives ret 0 with bind info, and ofCode gives
 * ret 1 with a code and a message. toString renders all the fields as a JSON object.
 */
package com.fennotix.sdk.us.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BindResult {
    private int ret;
    private int bindCode;
    private String bindMsg;
    private String bindInfo;

    private BindResult(String bindInfo) {
        this.ret = 0;
        this.bindInfo = bindInfo;
    }

    public static BindResult ofInfo(String bindInfo) {
        return new BindResult(bindInfo);
    }

    public String getBindInfo() {
        return bindInfo;
    }

    public int getRet() {
        return ret;
    }

    public String getBindMsg() {
        return bindMsg;
    }

    @Override
    public String toString() {
        try {
            // org.json drops a key whose value is null. So ofInfo("x") yields ret 0, bindInfo "x"
            // and bindCode 0 with no bindMsg key, and the code form has no bindInfo key.
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            obj.put("bindInfo", bindInfo);
            obj.put("bindCode", bindCode);
            obj.put("bindMsg", bindMsg);
            return obj.toString();
        } catch (JSONException e) {
            // If building the JSON fails, it falls back to the default Object string.
            e.printStackTrace();
            return super.toString();
        }
    }

    public static BindResult ofCode(int bindCode, String bindMsg) {
        return new BindResult(bindCode, bindMsg);
    }

    public int getBindCode() {
        return bindCode;
    }

    private BindResult(int bindCode, String bindMsg) {
        this.ret = 1;
        this.bindCode = bindCode;
        this.bindMsg = bindMsg;
    }
}

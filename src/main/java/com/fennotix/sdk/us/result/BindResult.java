/*
 * Carries the outcome of a bind operation as a ret flag plus bind info on success, or a code and
 * message on failure. Instances come from ofInfo or ofCode, or are copied field by field from an
 * OBindEv event or from the internal model BindResult. toString renders the four fields as JSON.
 */
package com.fennotix.sdk.us.result;

import com.fennotix.sdk.us.open.event.OBindEv;

import org.json.JSONException;
import org.json.JSONObject;

public class BindResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    /**
     * Defaults to SUCCESS, so only the failure constructor has to set ret. A success result leaves
     * bindCode at 0 and bindMsg null.
     */
    private int ret = SUCCESS;
    private String bindInfo;
    private int bindCode;
    private String bindMsg;

    private BindResult(String bindInfo) {
        this.bindInfo = bindInfo;
    }

    /**
     * Failure path: bindInfo is left null. For example, ofCode(3, "x") yields ret 1, bindCode 3
     * and bindMsg "x".
     */
    private BindResult(int bindCode, String bindMsg) {
        this.ret = FAIL;
        this.bindCode = bindCode;
        this.bindMsg = bindMsg;
    }

    /**
     * Copies ret unchanged, so it holds whatever value the event reports, not only SUCCESS or
     * FAIL.
     */
    public BindResult(OBindEv ev) {
        this.ret = ev.getRet();
        this.bindInfo = ev.getBindInfo();
        this.bindCode = ev.getBindCode();
        this.bindMsg = ev.getBindMsg();
    }

    public BindResult(com.fennotix.sdk.us.internal.model.BindResult result) {
        this.ret = result.getRet();
        this.bindInfo = result.getBindInfo();
        this.bindCode = result.getBindCode();
        this.bindMsg = result.getBindMsg();
    }

    public static BindResult ofInfo(String bindInfo) {
        return new BindResult(bindInfo);
    }

    public static BindResult ofCode(int bindCode, String bindMsg) {
        return new BindResult(bindCode, bindMsg);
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

    public int getBindCode() {
        return bindCode;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put removes a key whose value is null, so a null bindInfo or bindMsg is
            // absent from the output rather than written as null.
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("bindInfo", bindInfo);
            object.put("bindCode", bindCode);
            object.put("bindMsg", bindMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws. It falls back to Object's default
        // class-name-and-hash string.
        return super.toString();
    }
}

/*
 * Holds a pay outcome in one of two forms. ofInfo gives ret 0 with pay info, and ofCode gives ret
 * 1 with a pay code and a message. toString renders the fields as a JSON object.
 */
package com.fennotix.sdk.us.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult {
    private int ret;
    private int payCode;
    private String payMsg;
    private String payInfo;

    private PayResult(String payInfo) {
        this.ret = 0;
        this.payInfo = payInfo;
    }

    public static PayResult ofInfo(String payInfo) {
        return new PayResult(payInfo);
    }

    public String getPayInfo() {
        return payInfo;
    }

    public int getRet() {
        return ret;
    }

    public String getPayMsg() {
        return payMsg;
    }

    @Override
    public String toString() {
        try {
            // Null strings are omitted by org.json. So ofCode(2, "m") yields ret 1, payCode 2 and
            // payMsg "m" with no payInfo key, and the info form reports payCode 0. A JSONException
            // falls back to Object.toString.
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            obj.put("payInfo", payInfo);
            obj.put("payCode", payCode);
            obj.put("payMsg", payMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public static PayResult ofCode(int payCode, String payMsg) {
        return new PayResult(payCode, payMsg);
    }

    public int getPayCode() {
        return payCode;
    }

    private PayResult(int payCode, String payMsg) {
        this.ret = 1;
        this.payCode = payCode;
        this.payMsg = payMsg;
    }
}

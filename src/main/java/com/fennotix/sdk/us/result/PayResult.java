/*
 * Carries the outcome of a payment as ret plus pay info on success, or a code and message on
 * failure. It is built through ofInfo or ofCode, or copied field by field from an OPayEv event or
 * the internal model PayResult, where ret is taken as given. toString writes the four fields as a
 * JSON object.
 */
package com.fennotix.sdk.us.result;

import com.fennotix.sdk.us.open.event.OPayEv;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    /**
     * SUCCESS unless the failure or copy constructors set it otherwise.
     */
    private int ret = SUCCESS;
    private String payInfo;
    private int payCode;
    private String payMsg;

    private PayResult(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Failure path: payInfo stays null. For example, ofCode(3, "x") gives ret 1, payCode 3, payMsg
     * "x" and no payInfo key in toString.
     */
    private PayResult(int payCode, String payMsg) {
        this.ret = FAIL;
        this.payCode = payCode;
        this.payMsg = payMsg;
    }

    /**
     * Copies without checking, so ret may be any value the event holds.
     */
    public PayResult(OPayEv ev) {
        this.ret = ev.getRet();
        this.payInfo = ev.getPayInfo();
        this.payCode = ev.getPayCode();
        this.payMsg = ev.getPayMsg();
    }

    public PayResult(com.fennotix.sdk.us.internal.model.PayResult result) {
        this.ret = result.getRet();
        this.payInfo = result.getPayInfo();
        this.payCode = result.getPayCode();
        this.payMsg = result.getPayMsg();
    }

    public static PayResult ofInfo(String payInfo) {
        return new PayResult(payInfo);
    }

    public static PayResult ofCode(int payCode, String payMsg) {
        return new PayResult(payCode, payMsg);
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

    public int getPayCode() {
        return payCode;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put drops keys whose value is null, so a null payInfo or payMsg is simply
            // absent.
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("payInfo", payInfo);
            object.put("payCode", payCode);
            object.put("payMsg", payMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws. It returns Object's default
        // class-name-and-hash text.
        return super.toString();
    }
}

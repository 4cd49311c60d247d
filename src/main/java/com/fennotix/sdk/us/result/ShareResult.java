/*
 * Records how a share action ended. ofDefault gives SUCCESS with a fixed info text, and ofCode
 * gives FAIL with a code and message. Both constructors are private, so these two factories are
 * the only builders. toString serialises the four fields into JSON.
 */
package com.fennotix.sdk.us.result;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private static final String DEFAULT_MESSAGE = "share success.";

    /**
     * Set to FAIL only by the code-and-message constructor.
     */
    private int ret = SUCCESS;
    private String shareInfo;
    private int shareCode;
    private String shareMsg;

    /**
     * Success path: shareCode stays 0 and shareMsg null.
     */
    private ShareResult() {
        this.shareInfo = DEFAULT_MESSAGE;
    }

    /**
     * shareInfo stays null here, so a failure's JSON lacks that key.
     */
    private ShareResult(int shareCode, String shareMsg) {
        this.ret = FAIL;
        this.shareCode = shareCode;
        this.shareMsg = shareMsg;
    }

    public static ShareResult ofDefault() {
        return new ShareResult();
    }

    public int getShareCode() {
        return shareCode;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put removes null-valued keys, which is why the output varies by path. A
            // JSONException falls back to Object's default string.
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("shareInfo", shareInfo);
            object.put("shareCode", shareCode);
            object.put("shareMsg", shareMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }

    public static ShareResult ofCode(int shareCode, String shareMsg) {
        return new ShareResult(shareCode, shareMsg);
    }
}

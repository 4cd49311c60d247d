/*
 * Represents a notice outcome: ret SUCCESS with notice info, built by ofInfo, or ret FAIL with a
 * code and message, built by ofCode. No other construction route exists because both constructors
 * are private. toString turns the four fields into a JSON string.
 */
package com.fennotix.sdk.us.result;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    /**
     * SUCCESS unless the failure constructor sets FAIL.
     */
    private int ret = SUCCESS;
    private String noticeInfo;
    private int noticeCode;
    private String noticeMsg;

    /**
     * Success path: noticeCode stays 0 and noticeMsg null.
     */
    private NoticeResult(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    private NoticeResult(int noticeCode, String noticeMsg) {
        this.ret = FAIL;
        this.noticeCode = noticeCode;
        this.noticeMsg = noticeMsg;
    }

    public static NoticeResult ofInfo(String noticeInfo) {
        return new NoticeResult(noticeInfo);
    }

    public static NoticeResult ofCode(int noticeCode, String noticeMsg) {
        return new NoticeResult(noticeCode, noticeMsg);
    }

    public String getNoticeInfo() {
        return noticeInfo;
    }

    public int getRet() {
        return ret;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public int getNoticeCode() {
        return noticeCode;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put skips null values, so whichever of noticeInfo and noticeMsg is null
            // is missing from the JSON. Failure to build falls back to Object's default string.
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("noticeInfo", noticeInfo);
            object.put("noticeCode", noticeCode);
            object.put("noticeMsg", noticeMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}

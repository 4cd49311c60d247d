/*
 * Wraps the outcome of a notice information request as ret plus notice info on success, or a code
 * and message on failure. Both constructors are private, so ofInfo and ofCode are the only
 * builders. They set ret to SUCCESS and FAIL respectively. toString renders all four fields as
 * JSON.
 */
package com.fennotix.sdk.us.result;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfoResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    /**
     * Default SUCCESS. The failure constructor is the only place that changes it.
     */
    private int ret = SUCCESS;
    private String noticeInfo;
    private int noticeCode;
    private String noticeMsg;

    private NoticeInfoResult(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    /**
     * noticeInfo stays null here. For example, ofCode(2, "e") yields ret 1, noticeCode 2 and
     * noticeMsg "e".
     */
    private NoticeInfoResult(int noticeCode, String noticeMsg) {
        this.ret = FAIL;
        this.noticeCode = noticeCode;
        this.noticeMsg = noticeMsg;
    }

    public static NoticeInfoResult ofInfo(String noticeInfo) {
        return new NoticeInfoResult(noticeInfo);
    }

    public static NoticeInfoResult ofCode(int noticeCode, String noticeMsg) {
        return new NoticeInfoResult(noticeCode, noticeMsg);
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
            // A null noticeInfo or noticeMsg is left out because JSONObject.put deletes
            // null-valued keys. A JSONException falls back to Object.toString.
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

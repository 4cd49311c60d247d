/*
 * Records how a submit action ended. ofDefault gives SUCCESS with a fixed info text, and ofCode
 * gives FAIL with a caller's code and message. Both constructors are private, so these factories
 * are the only way to create one. toString writes all four fields as JSON.
 */
package com.fennotix.sdk.us.result;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private static final String DEFAULT_MESSAGE = "submit success.";

    /**
     * SUCCESS unless the failure constructor sets it.
     */
    private int ret = SUCCESS;
    private String submitInfo;
    private int submitCode;
    private String submitMsg;

    /**
     * Success path: submitCode stays 0 and submitMsg null.
     */
    private SubmitResult() {
        this.submitInfo = DEFAULT_MESSAGE;
    }

    /**
     * submitInfo stays null. For example, ofCode(4, "t") gives ret 1, submitCode 4 and submitMsg
     * "t".
     */
    private SubmitResult(int submitCode, String submitMsg) {
        this.ret = FAIL;
        this.submitCode = submitCode;
        this.submitMsg = submitMsg;
    }

    public static SubmitResult ofDefault() {
        return new SubmitResult();
    }

    public int getSubmitCode() {
        return submitCode;
    }

    public String getSubmitMsg() {
        return submitMsg;
    }

    public String getSubmitInfo() {
        return submitInfo;
    }

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        try {
            // Null fields vanish from the JSON because JSONObject.put deletes keys with null
            // values.
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("submitInfo", submitInfo);
            object.put("submitCode", submitCode);
            object.put("submitMsg", submitMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }

    public static SubmitResult ofCode(int submitCode, String submitMsg) {
        return new SubmitResult(submitCode, submitMsg);
    }
}

/*
 * Holds an exit outcome in one of two forms. ofDefault gives ret 0 with exitInfo set to
 * DEFAULT_INFO, and ofCode gives ret 1 with an exit code and a message. toString renders the
 * fields as a JSON object.
 */
package com.fennotix.sdk.us.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitResult {

    private static final String DEFAULT_INFO = "init success.";
    private int ret;
    private String exitInfo;
    private int exitCode;
    private String exitMsg;

    private ExitResult() {
        this.ret = 0;
        this.exitInfo = DEFAULT_INFO;
    }

    public static ExitResult ofCode(int exitCode, String exitMsg) {
        return new ExitResult(exitCode, exitMsg);
    }

    public static ExitResult ofDefault() {
        return new ExitResult();
    }

    public String getExitInfo() {
        return exitInfo;
    }

    public int getRet() {
        return ret;
    }

    public String getExitMsg() {
        return exitMsg;
    }

    @Override
    public String toString() {
        try {
            // Unset strings stay null, and org.json omits null values. So ofDefault yields ret 0,
            // exitInfo and exitCode 0 with no exitMsg key, and ofCode leaves out exitInfo. A
            // JSONException falls back to Object.toString.
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            obj.put("exitInfo", exitInfo);
            obj.put("exitCode", exitCode);
            obj.put("exitMsg", exitMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public int getExitCode() {
        return exitCode;
    }

    private ExitResult(int exitCode, String exitMsg) {
        this.ret = 1;
        this.exitCode = exitCode;
        this.exitMsg = exitMsg;
    }
}

/*
 * Describes how an exit request ended, with ret set to SUCCESS, FAIL or CANCEL. The default case
 * carries exit info, and failure carries a code and message. ofDefault and ofCancel share the
 * no-argument constructor, so both carry the default info text and differ only in ret. The two
 * public constructors copy all four fields from an OExitEv event or from the internal model
 * ExitResult, and toString emits them as JSON.
 */
package com.fennotix.sdk.us.result;

import com.fennotix.sdk.us.open.event.OExitEv;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int CANCEL = 2;

    private static final String DEFAULT_MESSAGE = "init success.";

    /**
     * SUCCESS unless the failure constructor, a copy constructor or ofCancel overrides it.
     */
    private int ret = SUCCESS;
    private String exitInfo;
    private int exitCode;
    private String exitMsg;

    private ExitResult() {
        this.exitInfo = DEFAULT_MESSAGE;
    }

    /**
     * Failure path: ret becomes FAIL and exitInfo stays null.
     */
    private ExitResult(int exitCode, String exitMsg) {
        this.ret = FAIL;
        this.exitCode = exitCode;
        this.exitMsg = exitMsg;
    }

    /**
     * Copies ret without checking it, so any integer the event holds passes through.
     */
    public ExitResult(OExitEv ev) {
        this.ret = ev.getRet();
        this.exitInfo = ev.getExitInfo();
        this.exitCode = ev.getExitCode();
        this.exitMsg = ev.getExitMsg();
    }

    public ExitResult(com.fennotix.sdk.us.internal.model.ExitResult result) {
        this.ret = result.getRet();
        this.exitInfo = result.getExitInfo();
        this.exitCode = result.getExitCode();
        this.exitMsg = result.getExitMsg();
    }

    public static ExitResult ofDefault() {
        return new ExitResult();
    }

    /**
     * Builds a default result and then overwrites ret. exitInfo keeps the default text, ret
     * becomes 2, exitCode stays 0 and exitMsg stays null.
     */
    public static ExitResult ofCancel() {
        ExitResult result = ExitResult.ofDefault();
        result.ret = CANCEL;
        return result;
    }

    public static ExitResult ofCode(int exitCode, String exitMsg) {
        return new ExitResult(exitCode, exitMsg);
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

    public int getExitCode() {
        return exitCode;
    }

    @Override
    public String toString() {
        try {
            // Null values are dropped by JSONObject.put. As a result, exitMsg is absent for
            // default and cancel results, and exitInfo is absent for ofCode results.
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("exitInfo", exitInfo);
            object.put("exitCode", exitCode);
            object.put("exitMsg", exitMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}

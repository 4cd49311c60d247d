/*
 * Reports how initialisation ended. ofDefault gives SUCCESS with a fixed info text, and ofCode
 * gives FAIL with a caller's code and message. It can also be copied from an OInitEv event or from
 * the internal model InitResult, taking ret unchanged from the source. toString serialises the
 * four fields into a JSON object.
 */
package com.fennotix.sdk.us.result;

import com.fennotix.sdk.us.open.event.OInitEv;

import org.json.JSONException;
import org.json.JSONObject;

public class InitResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private static final String DEFAULT_MESSAGE = "init success.";

    private int ret = SUCCESS;
    private String initInfo;
    private int initCode;
    private String initMsg;

    /**
     * Only this success path fills initInfo. initCode stays 0 and initMsg null.
     */
    private InitResult() {
        this.initInfo = DEFAULT_MESSAGE;
    }

    /**
     * initInfo stays null here, so a failure result's JSON has no initInfo key.
     */
    private InitResult(int initCode, String initMsg) {
        this.ret = FAIL;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }

    /**
     * Copies without validation, so ret may be any integer the event reports.
     */
    public InitResult(OInitEv ev) {
        ret = ev.getRet();
        initInfo = ev.getInitInfo();
        initCode = ev.getInitCode();
        initMsg = ev.getInitMsg();
    }

    public InitResult(com.fennotix.sdk.us.internal.model.InitResult result) {
        this.ret = result.getRet();
        this.initInfo = result.getInitInfo();
        this.initCode = result.getInitCode();
        this.initMsg = result.getInitMsg();
    }

    public static InitResult ofDefault() {
        return new InitResult();
    }

    public static InitResult ofCode(int initCode, String initMsg) {
        return new InitResult(initCode, initMsg);
    }

    public String getInitInfo() {
        return initInfo;
    }

    public int getRet() {
        return ret;
    }

    public String getInitMsg() {
        return initMsg;
    }

    public int getInitCode() {
        return initCode;
    }

    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("initInfo", initInfo);
            object.put("initCode", initCode);
            object.put("initMsg", initMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fallback when JSON building throws: Object's default class-name-and-hash string.
        return super.toString();
    }

}

/*
 * Immutable result built only through the two static factories. getSucc fills bindInfo and leaves
 * code 0 and message null, and getFail fills code and message and leaves bindInfo null.
 */
package com.fennotix.sdk.us.open.event;

/**
 * A channel plug-in's bind result; ret 0 is success, 1 failure (as the us result classes read it).
 */
public class OBindEv {

    private final int ret;
    private final String bindInfo;
    private final int bindCode;
    private final String bindMsg;

    private OBindEv(int ret, String bindInfo, int bindCode, String bindMsg) {
        this.ret = ret;
        this.bindInfo = bindInfo;
        this.bindCode = bindCode;
        this.bindMsg = bindMsg;
    }

    public static OBindEv getSucc(String bindInfo) {
        return new OBindEv(0, bindInfo, 0, null);
    }

    /**
     * The caller's code is stored as given, but ret is always 1, so a failure passed code 0 still
     * reads as a failure.
     */
    public static OBindEv getFail(int bindCode, String bindMsg) {
        return new OBindEv(1, null, bindCode, bindMsg);
    }

    public int getRet() {
        return ret;
    }

    public String getBindInfo() {
        return bindInfo;
    }

    public int getBindCode() {
        return bindCode;
    }

    public String getBindMsg() {
        return bindMsg;
    }
}

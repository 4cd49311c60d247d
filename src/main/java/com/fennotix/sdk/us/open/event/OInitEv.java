/*
 * Immutable result built only through the two static factories. getSucc fills initInfo and leaves
 * code 0 and message null, and getFail fills code and message and leaves initInfo null.
 */
package com.fennotix.sdk.us.open.event;

/**
 * A channel plug-in's init result; ret 0 is success, 1 failure (as the us result classes read it).
 */
public class OInitEv {

    private final int ret;
    private final String initInfo;
    private final int initCode;
    private final String initMsg;

    private OInitEv(int ret, String initInfo, int initCode, String initMsg) {
        this.ret = ret;
        this.initInfo = initInfo;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }

    public static OInitEv getSucc(String initInfo) {
        return new OInitEv(0, initInfo, 0, null);
    }

    /**
     * The code is stored as given while ret is fixed at 1, so a failure created with code 0 still
     * counts as a failure.
     */
    public static OInitEv getFail(int initCode, String initMsg) {
        return new OInitEv(1, null, initCode, initMsg);
    }

    public int getRet() {
        return ret;
    }

    public String getInitInfo() {
        return initInfo;
    }

    public int getInitCode() {
        return initCode;
    }

    public String getInitMsg() {
        return initMsg;
    }
}

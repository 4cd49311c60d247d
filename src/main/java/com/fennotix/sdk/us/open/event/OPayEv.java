/*
 * Immutable result built only through the two static factories. getSucc fills payInfo and leaves
 * code 0 and message null, and getFail fills code and message and leaves payInfo null.
 */
package com.fennotix.sdk.us.open.event;

/**
 * A channel plug-in's pay result; ret 0 is success, 1 failure (as the us result classes read it).
 */
public class OPayEv {

    private final int ret;
    private final String payInfo;
    private final int payCode;
    private final String payMsg;

    private OPayEv(int ret, String payInfo, int payCode, String payMsg) {
        this.ret = ret;
        this.payInfo = payInfo;
        this.payCode = payCode;
        this.payMsg = payMsg;
    }

    public static OPayEv getSucc(String payInfo) {
        return new OPayEv(0, payInfo, 0, null);
    }

    /**
     * The code is stored as given while ret is fixed at 1, so a failure built with code 0 still
     * reads as a failure.
     */
    public static OPayEv getFail(int payCode, String payMsg) {
        return new OPayEv(1, null, payCode, payMsg);
    }

    public int getRet() {
        return ret;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getPayMsg() {
        return payMsg;
    }
}

/*
 * Immutable result built only through the two static factories. getSucc fills userInfo and leaves
 * code 0 and message null, and getFail fills code and message and leaves userInfo null, just as a
 * login result does.
 */
package com.fennotix.sdk.us.open.event;

/**
 * A channel plug-in's switch-account result; ret 0 is success, 1 failure (as the us result classes read it).
 */
public class OSwitchEv {

    private final int ret;
    private final String userInfo;
    private final int switchCode;
    private final String switchMsg;

    private OSwitchEv(int ret, String userInfo, int switchCode, String switchMsg) {
        this.ret = ret;
        this.userInfo = userInfo;
        this.switchCode = switchCode;
        this.switchMsg = switchMsg;
    }

    public static OSwitchEv getSucc(String userInfo) {
        return new OSwitchEv(0, userInfo, 0, null);
    }

    /**
     * The code is stored as given while ret is fixed at 1, so a failure created with code 0 still
     * reads as a failure.
     */
    public static OSwitchEv getFail(int switchCode, String switchMsg) {
        return new OSwitchEv(1, null, switchCode, switchMsg);
    }

    public int getRet() {
        return ret;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public int getSwitchCode() {
        return switchCode;
    }

    public String getSwitchMsg() {
        return switchMsg;
    }
}

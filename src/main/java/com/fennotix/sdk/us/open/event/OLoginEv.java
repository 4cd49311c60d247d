/*
 * Immutable result built only through the two static factories. getSucc fills userInfo and leaves
 * code 0 and message null, and getFail fills code and message and leaves userInfo null.
 */
package com.fennotix.sdk.us.open.event;

/**
 * A channel plug-in's login result; ret 0 is success, 1 failure (as the us result classes read it).
 */
public class OLoginEv {

    private final int ret;
    private final String userInfo;
    private final int loginCode;
    private final String loginMsg;

    private OLoginEv(int ret, String userInfo, int loginCode, String loginMsg) {
        this.ret = ret;
        this.userInfo = userInfo;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }

    public static OLoginEv getSucc(String userInfo) {
        return new OLoginEv(0, userInfo, 0, null);
    }

    /**
     * The code is stored as given while ret is fixed at 1, so a failure created with code 0 still
     * reads as a failure to callers.
     */
    public static OLoginEv getFail(int loginCode, String loginMsg) {
        return new OLoginEv(1, null, loginCode, loginMsg);
    }

    public int getRet() {
        return ret;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public int getLoginCode() {
        return loginCode;
    }

    public String getLoginMsg() {
        return loginMsg;
    }
}

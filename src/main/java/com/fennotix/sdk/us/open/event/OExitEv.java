/*
 * Immutable result built only through the two static factories. getSucc takes no argument and
 * stores the fixed text "exit success." with code 0, and getFail stores code and message with
 * exitInfo null.
 */
package com.fennotix.sdk.us.open.event;

/**
 * A channel plug-in's exit result; ret 0 is success, 1 failure (as the us result classes read it).
 */
public class OExitEv {

    private final int ret;
    private final String exitInfo;
    private final int exitCode;
    private final String exitMsg;

    private OExitEv(int ret, String exitInfo, int exitCode, String exitMsg) {
        this.ret = ret;
        this.exitInfo = exitInfo;
        this.exitCode = exitCode;
        this.exitMsg = exitMsg;
    }

    public static OExitEv getSucc() {
        return new OExitEv(0, "exit success.", 0, null);
    }

    /**
     * The code is kept exactly as passed, but ret is forced to 1, so even a failure given code 0
     * reads as a failure.
     */
    public static OExitEv getFail(int exitCode, String exitMsg) {
        return new OExitEv(1, null, exitCode, exitMsg);
    }

    public int getRet() {
        return ret;
    }

    public String getExitInfo() {
        return exitInfo;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getExitMsg() {
        return exitMsg;
    }
}

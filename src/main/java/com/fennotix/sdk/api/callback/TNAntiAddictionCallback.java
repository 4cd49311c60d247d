/*
 * Anti-addiction notices: real-name demands, forced or not, and play-time tips.
 */
package com.fennotix.sdk.api.callback;

public interface TNAntiAddictionCallback {
    void onNeedRealName(boolean isForce, String tipsMsg);

    void onNotAllowTime(String tipsMsg);

    void onTimeTooLong(String tipsMsg);
}

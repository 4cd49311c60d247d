// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: initCrashReport records the app id, debug
// flag and strategy it was given (readable from the static fields) and logs one line; no crash is uploaded anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static volatile String initAppId;
    public static volatile boolean initDebug;
    public static volatile UserStrategy initStrategy;

    public static class UserStrategy {
        private boolean uploadProcess = true;
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppChannel() {
            return appChannel;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        initAppId = appId;
        initDebug = isDebug;
        initStrategy = strategy;
        Log.i("CrashReport", "initCrashReport appId=" + appId + " debug=" + isDebug + " channel="
                + (strategy == null ? null : strategy.getAppChannel()));
    }
}

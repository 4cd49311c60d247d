// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: initCrashReport logs one line with the app id,
// debug flag and channel it was given; no crash is uploaded anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context context) {
        }

        /**
         * Ignored here; Bugly uses this flag to decide whether this process uploads reports.
         */
        public void setUploadProcess(boolean uploadProcess) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppChannel() {
            return appChannel;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i("CrashReport", "initCrashReport appId=" + appId + " debug=" + isDebug + " channel="
                + (strategy == null ? null : strategy.getAppChannel()));
    }
}

/*
 * Sets up the SDK at application start. It resets SessionStore, creates the static config provider
 * and API factory that other classes read, and starts crash reporting. It then picks an app API
 * implementation by channel and forwards onCreate to it. The channel check compares SessionStore's
 * app channel with a fixed allow-list, and GameSdkProxy uses the same check for its dispatch
 * calls.
 */
package com.fennotix.sdk.us.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.us.api.PAppApi;
import com.fennotix.sdk.us.api.TNAppApi;
import com.fennotix.sdk.us.core.app.AppApiFactory;
import com.fennotix.sdk.us.core.app.AppConfigProvider;
import com.fennotix.sdk.us.internal.AppApiImpl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SdkApplication implements TNAppApi {

    private static AppConfigProvider configProvider;
    private static AppApiFactory apiFactory;
    // 新增加的渠道只需要加在下面这个数组即可
    private static final String[] supportedChannels = new String[]{"1"};
    private PAppApi appApi;

    public static AppApiFactory getApiFactory() {
        return apiFactory;
    }

    public static AppConfigProvider getConfigProvider() {
        return configProvider;
    }

    @Override
    public void attachBaseContext(Context context) {

    }

    /**
     * Needs an exact string match against an allowed entry. With the list holding only "1",
     * channel "1" returns true and "2" returns false.
     */
    public static boolean isChannelAllowed() {
        String currChannel = SessionStore.getAppChannel();
        for (String channel : supportedChannels) {
            if (currChannel.equals(channel)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Application application) {
        TinySdkImpl.log.print("SDKApp onCreate called.");
        SessionStore.reset();
        // configProvider must be set before initCrashReport reads the crash app id. apiFactory
        // must be set before the non-allowed branch reads the app API class.
        configProvider = AppConfigProvider.create(application);
        apiFactory = AppApiFactory.create(application);
        initCrashReport(application);
        if (isChannelAllowed()) {
            // Allowed channels use the bundled AppApiImpl; other channels create the class named
            // by the factory through its no-argument constructor.
            this.appApi = (PAppApi) ReflectUtils.reflect(AppApiImpl.class).newInstance().get();
        } else {
            this.appApi = (PAppApi) ReflectUtils.reflect(apiFactory.getAppApiClass()).newInstance()
                    .get();
        }
        this.appApi.onCreate(application);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and trims it only when it is non-empty. It
     * returns null if the file cannot be opened or read, or if it is empty.
     */
    private static String readProcessName(int pID) {
        String processName = null;
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pID + "/cmdline"));
            String processLine = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processLine)) {
                processLine = processLine.trim();
            }
            processName = processLine;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return processName;
    }

    public void setDebugEnabled(boolean enabled) {
        SessionStore.setDebugEnabled(enabled);
    }

    private void initCrashReport(Application application) {
        Context context = application.getApplicationContext();
        String appName = context.getPackageName();
        String processName = readProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Reports are uploaded from the main process, identified by a process name equal to the
        // package name. They are also uploaded when the name could not be read.
        boolean uploadProcess = processName == null || processName.equals(appName);
        strategy.setUploadProcess(uploadProcess);
        strategy.setAppChannel(SessionStore.getRefer());
        boolean crashDebugMode = SessionStore.isDebugEnabled();
        CrashReport.initCrashReport(context, configProvider.getCrashAppId(), crashDebugMode, strategy);
    }
}

// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): initialisation and the app id, read from the manifest
// meta-data "com.facebook.sdk.ApplicationId" (a leading "fb" is dropped).
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class FacebookSdk {
    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    private static volatile boolean initialized;
    private static String applicationId;

    public static synchronized void sdkInitialize(Context context) {
        if (initialized) {
            return;
        }
        String appId = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(APPLICATION_ID_PROPERTY) != null) {
                // Takes a value of any type through String.valueOf, while the Facebook SDK accepts
                // only a string here and throws for a bare number.
                appId = String.valueOf(info.metaData.get(APPLICATION_ID_PROPERTY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("FacebookSdk", "no application info", e);
        }
        if (appId == null || appId.isEmpty()) {
            throw new FacebookException("no Facebook app id in the manifest meta-data");
        }
        applicationId = appId.toLowerCase().startsWith("fb") ? appId.substring(2) : appId;
        initialized = true;
        Log.i("FacebookSdk", "initialized, app id " + applicationId);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}

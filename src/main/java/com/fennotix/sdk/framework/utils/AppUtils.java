/*
 * Reads the app's label and version data from the PackageManager, with Utils.getContext as the
 * context. When a package lookup fails, getAppVersionCode gives -1 and getAppVersionName gives ""
 * instead of throwing.
 */
package com.fennotix.sdk.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The application's label, "" if unknown.
     */
    public static String getAppName() {
        Context ctx = Utils.getContext();
        CharSequence label = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static int getAppVersionCode() {
        PackageInfo pi = packageInfo(Utils.getContext().getPackageName());
        return pi == null ? -1 : pi.versionCode;
    }

    /**
     * The versionName of the given package, "" if unknown.
     */
    public static String getAppVersionName(String packageName) {
        PackageInfo pi = packageInfo(packageName);
        // This is also "" when the package exists but declares no versionName.
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    private static PackageInfo packageInfo(String packageName) {
        try {
            // Flags 0 ask only for basic PackageInfo fields such as the versions.
            return Utils.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

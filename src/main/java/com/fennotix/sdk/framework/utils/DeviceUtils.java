/*
 * Reads the device model and manufacturer from Build, giving an empty string when either field is
 * null; only the model is trimmed.
 */
package com.fennotix.sdk.framework.utils;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }
}

package com.fennotix.sdk.framework.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.fennotix.sdk.framework.utils.Utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device identifiers sent in dinfo. Each tolerates a null context (falls back to the Application).
 */
public final class Dev {

    private static final String PREFS = "tn_dev";
    private static final String KEY_DEV_ID = "dev_id";
    private static final String NO_MAC = "02:00:00:00:00:00";
    private static String devId;

    private Dev() {
    }

    /**
     * A random id made on first use and kept in SharedPreferences: stable for this install.
     */
    public static synchronized String getDevId(Context context) {
        if (devId != null) {
            return devId;
        }
        Context ctx = context(context);
        if (ctx == null) {
            return "";
        }
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEV_ID, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEV_ID, id).commit();
        }
        devId = id;
        return id;
    }

    /**
     * The Wi-Fi MAC address if the system still gives it, else "".
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                String s = sb.toString();
                return NO_MAC.equals(s) ? "" : s;
            }
        } catch (Exception ignored) {
            // no interfaces visible
        }
        return "";
    }

    /**
     * The IMEI if the app may read it (it may not on Android 10+), else "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneIMEI(Context context) {
        try {
            Context ctx = context(context);
            TelephonyManager tm = ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    private static Context context(Context context) {
        if (context != null) {
            return context;
        }
        try {
            return Utils.getContext();
        } catch (IllegalStateException e) {
            return null;
        }
    }
}

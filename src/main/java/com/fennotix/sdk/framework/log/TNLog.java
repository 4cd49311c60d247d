/*
 * Debug-level Android logging under one tag, switched on or off once at creation through
 * LogFactory.
 */
package com.fennotix.sdk.framework.log;

import android.util.Log;

/**
 * A tagged logger; silent when disabled.
 */
public class TNLog {

    private final String tag;
    private final boolean enabled;

    TNLog(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void print(String msg) {
        if (enabled) {
            // String.valueOf prints a null msg as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}

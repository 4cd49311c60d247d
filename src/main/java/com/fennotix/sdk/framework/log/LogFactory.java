/*
 * Creates a new TNLog for each call, with the given tag and switch.
 */
package com.fennotix.sdk.framework.log;

public final class LogFactory {

    private LogFactory() {
    }

    public static TNLog getLog(String tag, boolean enabled) {
        return new TNLog(tag, enabled);
    }
}

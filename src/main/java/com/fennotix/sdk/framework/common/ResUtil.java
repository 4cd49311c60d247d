package com.fennotix.sdk.framework.common;

import android.content.Context;

/**
 * Resource ids looked up by name in the context's package (0 when there is no such resource).
 */
public final class ResUtil {

    private ResUtil() {
    }

    public static int getID(String name, Context context) {
        return get(name, "id", context);
    }

    public static int getLayoutID(String name, Context context) {
        return get(name, "layout", context);
    }

    public static int getStringID(String name, Context context) {
        return get(name, "string", context);
    }

    private static int get(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

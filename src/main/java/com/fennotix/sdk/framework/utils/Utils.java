package com.fennotix.sdk.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the Application context for the context-free helpers; TNApp calls {@link #init(Context)} first thing.
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private Utils() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /**
     * The Application context; found through ActivityThread if init has not run yet.
     */
    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    init((Context) app);
                }
            } catch (Exception ignored) {
                // not in an app process
            }
        }
        if (context == null) {
            throw new IllegalStateException("Utils.init(Context) has not been called");
        }
        return context;
    }
}

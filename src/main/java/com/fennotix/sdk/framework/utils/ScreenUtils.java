/*
 * Reports the screen size in pixels from the default display's real size, which includes the
 * system bars; when no WindowManager is available it falls back to the resources' display metrics.
 */
package com.fennotix.sdk.framework.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return size().x;
    }

    public static int getScreenHeight() {
        return size().y;
    }

    private static Point size() {
        Context ctx = Utils.getContext();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // Each getter builds a new Point and queries the display again, so a rotation between the
        // two calls can mix orientations.
        Point p = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(p);
        } else {
            p.x = ctx.getResources().getDisplayMetrics().widthPixels;
            p.y = ctx.getResources().getDisplayMetrics().heightPixels;
        }
        return p;
    }
}

package com.fennotix.sdk.framework.view.common;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class TNViewUtils {

    private TNViewUtils() {
    }

    /**
     * Shows message with an OK button (-> onConfirm) and, if showCancel, a Cancel button (-> onCancel).
     * With showCancel false only onConfirm can ever be called.
     */
    public static void showConfirmDialog(Activity activity, String message, boolean showCancel,
            TNConfirmDialog.ConfirmCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new TNConfirmDialog(activity, message, showCancel, callback).show();
    }

    /** Shows message with a single OK button (-> onConfirm). */
    public static void showTipsConfirm(Activity activity, String message, TNTipsDialog.TipsConfirmCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new TNTipsDialog(activity, message, callback).show();
    }

    /** A short hint that needs no answer. */
    public static void sdkShowTips(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

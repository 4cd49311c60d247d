/*
 * Reuses TNConfirmDialog with the Cancel button hidden. It adapts the one-method callback into a
 * ConfirmCallback whose onConfirm forwards only when a callback was given.
 */
package com.fennotix.sdk.framework.view.common;

import android.app.Activity;

/**
 * A message with a single OK button.
 */
public class TNTipsDialog extends TNConfirmDialog {

    TNTipsDialog(Activity activity, String message, final TipsConfirmCallback callback) {
        super(activity, message, false, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            // Not reached from the dialog's own buttons, because no Cancel button is built.
            @Override
            public void onCancel() {
            }
        });
    }

    public interface TipsConfirmCallback {
        void onConfirm();
    }
}

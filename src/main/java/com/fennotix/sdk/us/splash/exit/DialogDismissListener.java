/*
 * Forwards a splash dialog's dismissal to its SplashFinishListener, if one was given, so the
 * splash ends however it is dismissed.
 */
package com.fennotix.sdk.us.splash.exit;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final SplashDialog dialog;

    DialogDismissListener(SplashDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onFinish();
        }
    }
}

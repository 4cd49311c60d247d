/*
 * Turns the exit dialog's two choices into bus events. onExit posts an EmptyHolder and then the
 * default ExitResult, while onContinue posts an ExitResult with code 10005 and a user-cancel
 * message. SdkApiImpl.onTExitEvent receives either one and re-posts it as a public result.
 */
package com.fennotix.sdk.us.internal;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.internal.dialog.ExitDialog;
import com.fennotix.sdk.us.internal.activity.EmptyHolder;
import com.fennotix.sdk.us.internal.model.ExitResult;

class ExitDialogListener implements ExitDialog.ExitListener {

    final SdkApiImpl sdkApi;

    ExitDialogListener(SdkApiImpl sdkApi) {
        this.sdkApi = sdkApi;
    }
    @Override
    public void onExit() {
        Bus.getDefault().post(new EmptyHolder());
        Bus.getDefault().post(ExitResult.ofDefault());
    }

    @Override
    public void onContinue() {
        Bus.getDefault().post(ExitResult.ofCode(10005, "user cancel."));
    }
}

package com.fennotix.sdk.us.login.callback;

import com.fennotix.sdk.framework.view.acplibrary.ACProgressBaseDialog;

class LoadingCancelCallback implements ACProgressBaseDialog.CancelCallback {
    final LoginManager2 manager;

    LoadingCancelCallback(LoginManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        LoginManager2.cancelled = true;
    }
}

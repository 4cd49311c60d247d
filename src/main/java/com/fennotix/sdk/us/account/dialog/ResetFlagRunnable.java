package com.fennotix.sdk.us.account.dialog;

class ResetFlagRunnable implements Runnable {

    final LoginManager2 handler;

    ResetFlagRunnable(LoginManager2 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.loginInProgress = false;
    }
}

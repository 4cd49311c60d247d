/*
 * Sets the given AccountLoginManager's loginInProgress flag to false when run; it holds no other
 * state.
 */
package com.fennotix.sdk.us.account.dialog;

class ResetFlagRunnable implements Runnable {

    final AccountLoginManager handler;

    ResetFlagRunnable(AccountLoginManager handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.loginInProgress = false;
    }
}

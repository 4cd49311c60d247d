/*
 * A delayed task that closes InitManager's splash dialog once the minimum display time has passed.
 */
package com.fennotix.sdk.us.login.init;

class DismissDialogTask implements Runnable {

    final InitManager owner;

    DismissDialogTask(InitManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.dismissDialog();
    }
}

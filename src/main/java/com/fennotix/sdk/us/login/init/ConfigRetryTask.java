/*
 * A Runnable that calls requestConfig on its InitManager again. InitManager posts it with a
 * growing delay after a failure.
 */
package com.fennotix.sdk.us.login.init;

class ConfigRetryTask implements Runnable {

    final InitManager owner;

    ConfigRetryTask(InitManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.requestConfig();
    }
}

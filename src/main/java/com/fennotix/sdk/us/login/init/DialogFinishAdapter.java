/*
 * The splash dialog's finish listener. When the dialog reports it has finished, it parses the
 * config response that InitManager has stored by then.
 */
package com.fennotix.sdk.us.login.init;

import com.fennotix.sdk.us.splash.exit.SplashDialog;

class DialogFinishAdapter implements SplashDialog.SplashFinishListener {

    final InitManager owner;

    DialogFinishAdapter(InitManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // The response stays null until handleResponse runs, so a splash that finishes before the
        // reply arrives triggers no parse.
        if (this.owner.response != null) {
            this.owner.parseResponse(this.owner.response);
        }

    }
}

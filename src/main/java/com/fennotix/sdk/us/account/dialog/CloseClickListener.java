/*
 * Closes the account dialog; when the guest option is shown, it first reports code 10006 with a
 * cancellation message to the login handler.
 */
package com.fennotix.sdk.us.account.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final AccountDialog dialog;

    CloseClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog.showGuest){
            dialog.loginHandler.notifyResult(10006, "user cancel login.");
            dialog.dismiss();
        }else {
            dialog.dismiss();
        }
    }
}

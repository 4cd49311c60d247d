/*
 * On click, reports code 125 through RetryLauncher, then asks the AgreeDialog's login manager to
 * show the login dialog, passing false.
 */
package com.fennotix.sdk.us.account.dialog;

import android.view.View;

import com.fennotix.sdk.us.retry.RetryLauncher;

class ParentSwitchListener implements View.OnClickListener {

    final AgreeDialog parent;

    ParentSwitchListener(AgreeDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        RetryLauncher.launch(125);
        parent.loginManager.showLoginDialog(false);
    }
}

/*
 * On click, calls submitAgreement on the AgreeDialog first and then reports code 124 through
 * RetryLauncher.
 */
package com.fennotix.sdk.us.account.dialog;

import android.view.View;

import com.fennotix.sdk.us.retry.RetryLauncher;

class PlayClickListener implements View.OnClickListener {

    final AgreeDialog parent;

    PlayClickListener(AgreeDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.submitAgreement();
        RetryLauncher.launch(124);
    }
}

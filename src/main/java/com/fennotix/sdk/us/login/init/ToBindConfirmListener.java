/*
 * When the user confirms the dialog, posts a new ToBindEvent on the default bus so that
 * subscribers can start account binding. Cancel posts nothing.
 */
package com.fennotix.sdk.us.login.init;

import com.fennotix.sdk.framework.view.common.TNConfirmDialog;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.result.ToBindEvent;

class ToBindConfirmListener implements TNConfirmDialog.ConfirmCallback {
    final MPayOrder owner;

    ToBindConfirmListener(MPayOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        ToBindEvent event = new ToBindEvent();
        Bus.getDefault().post(event);
    }

    @Override
    public void onCancel() {
    }
}

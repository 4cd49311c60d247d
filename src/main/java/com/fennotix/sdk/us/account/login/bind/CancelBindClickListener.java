/*
 * Close button. It reports cancel code 10006 to the helper, which posts it as a BindResult and
 * resets bindState, then dismisses the dialog. The helper is called first because dismiss sets it
 * to null.
 */
package com.fennotix.sdk.us.account.login.bind;

import android.view.View;

/**
 * 取消绑定监听
 *
 */
class CancelBindClickListener implements View.OnClickListener {
    final BindAccountDialog dialog;

    CancelBindClickListener(BindAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.helper.onBindError(10006,"user cancel link.");
        dialog.dismiss();//退出对话框
    }
}

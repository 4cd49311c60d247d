package com.fennotix.sdk.us.account.login.bind;

import android.view.View;

import com.fennotix.sdk.us.core.social.google.AnalyticsManager;

/**
 * 绑定Google事件监听
 *
 */
class GoogleBindClickListener implements View.OnClickListener {
    final BindAccountDialog dialog;

    GoogleBindClickListener(BindAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showLoading();
        AnalyticsManager.getInstance().login(dialog.activity);
    }
}

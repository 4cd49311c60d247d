/*
 * Cancel hook for SocialLoginManager's dialog. It sets that manager's static loginBlocked flag,
 * then reports the cancellation through postLoginError with code 10006 and the localized
 * tn_login_cancel text.
 */
package com.fennotix.sdk.us.login.callback;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.acplibrary.ACProgressBaseDialog;
import com.fennotix.sdk.us.core.TinySdkImpl;

class CancelLoginCallback implements ACProgressBaseDialog.CancelCallback {
    final SocialLoginManager manager;

    CancelLoginCallback(SocialLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        SocialLoginManager.loginBlocked = true;
        manager.postLoginError(10006, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_login_cancel", TinySdkImpl.getCurrentActivity())));
    }
}

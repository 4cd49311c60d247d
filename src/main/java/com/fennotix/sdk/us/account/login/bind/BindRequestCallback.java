/*
 * Handles the HTTP reply to one BindAccountDialog's bind request, hiding the loading overlay first
 * in both outcomes. A success whose data parses as token JSON shows a success tip, and confirming
 * it completes the bind. Unparsable data or an error shows a message and leaves the dialog open
 * for another attempt, with bindState still STATE_BINDING.
 */
package com.fennotix.sdk.us.account.login.bind;

import android.app.Activity;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.us.internal.dialog.TipsDialog;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;

/**
 * 请求回调
 */
class BindRequestCallback implements Callback.CommonCallback<HttpResponse> {

    final BindAccountDialog dialog;

    BindRequestCallback(BindAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(HttpResponse result) {
        dialog.hideLoading();
        // parseTokenJson requires token, uid and uname in the data; if one is missing it returns
        // null, which leads to the generic error below.
        UserAccount account = UserAccount.parseTokenJson(result.data);
        if(null != account){
            TipsDialog.showTipsWithCallback(
                    (Activity) dialog.mContext,
                    dialog.mContext.getString(ResUtil.getStringID("tn_bind_account",dialog.mContext)),
                    dialog.mContext.getString(ResUtil.getStringID("tn_link_success",dialog.mContext)),
                    new BindConfirmCallback(BindRequestCallback.this, account)
            );
        }else{
            dialog.showErrorMessage(dialog.mContext.getString(ResUtil.getStringID("tn_login_error_tips",dialog.mContext)));
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        dialog.hideLoading();
        // A ClientException carries its own message to show; anything else gets the generic login
        // error text.
        if (ex instanceof ClientException) {
            dialog.showErrorMessage(((ClientException) ex).getErrorMessage());
        }else{
            dialog.showErrorMessage(dialog.mContext.getString(ResUtil.getStringID("tn_login_error_tips",dialog.mContext)));
        }
    }

    /**
     * Nothing happens on cancel or finish, since the overlay is hidden in onSuccess and onError.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}

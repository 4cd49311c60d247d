/*
 * Owns at most one BindAccountDialog at a time and receives the bind outcome from it. show
 * replaces any open dialog with a new one. onBindSuccess updates the stored visitor record when it
 * belongs to the same user, makes the bound account the current session user, posts a BindResult
 * carrying the token JSON and resets bindState. onBindError posts the code and reason and also
 * resets bindState.
 */
package com.fennotix.sdk.us.account.login.bind;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.account.login.AccountBindManager;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.internal.model.BindResult;
import com.fennotix.sdk.us.core.SessionStore;

/**
 * 用户关联帮助类
 *
 */
public class BindAccountHelper {

    private Context context;
    private BindAccountDialog dialog;

    public BindAccountHelper(Context c) {
        context = c;
    }

    private void showBindDialog(Activity a) {
        // Any open dialog is dismissed first so two never stack, and the old one unregisters from
        // the bus as it closes.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialog = new BindAccountDialog(a,this);
        dialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    public void show(Activity a){
        showBindDialog(a);
    }

    public void onBindSuccess(UserAccount data){
        //本地保存的账号与绑定账号一致时，同步更新其绑定信息
        UserAccount earlyAccount = UserAccount.parseUserJson(SessionStore.getVisitorData());
        if(null != earlyAccount){
            // Example: stored userId "u1" and bound userId "u1" means only bindId and bindType are
            // copied, and the other stored fields, including the password, are kept.
            if (!TextUtils.isEmpty(earlyAccount.getUserId()) && earlyAccount.getUserId().equals(data.getUserId())) {
                earlyAccount.setBindId(data.getBindId());
                earlyAccount.setBindType(data.getBindType());
                SessionStore.setVisitorData(earlyAccount.toUserJson());
            }
        }
        //设置绑定后的默认账号
        SessionStore.clearCurrentUser();
        SessionStore.setCurrentUser(data);
        Bus.getDefault().post(BindResult.ofInfo(data.toTokenJson()));
        AccountBindManager.bindState = AccountBindManager.STATE_IDLE;
    }

    public void onBindError(int code,String reason){
        Bus.getDefault().post(BindResult.ofCode(code,reason));
        AccountBindManager.bindState = AccountBindManager.STATE_IDLE;
    }

    private void closeDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Leaves bindState unchanged; callers reset it themselves, as AccountBindManager.onLogout
     * does.
     */
    public void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

}

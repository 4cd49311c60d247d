/*
 * Runs a third-party sign-in through Facebook or Google behind a loading dialog, then trades the
 * provider credentials for a server account. login starts the provider flow and sets a pending
 * flag. The provider answers through the event bus, so registerBus must be called before login for
 * the events to arrive. A success event posts a LoginRequest, and its callback either finishes
 * with onLoginSuccess or turns to requestBind, whose BindCallback finishes with saveLoginResult.
 * onLoginSuccess, saveLoginResult and showError each clear both pending flags and dismiss the
 * dialog.
 */
package com.fennotix.sdk.us.login.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.acplibrary.ACProgressFlower;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.bind.request.BindRequest;
import com.fennotix.sdk.us.bind.request.LoginRequest;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.internal.dialog.TipsDialog;
import com.fennotix.sdk.us.core.social.google.GoogleSignInManager;
import com.fennotix.sdk.us.core.social.google.GoogleLoginEvent;
import com.fennotix.sdk.us.pay.social.facebook.FacebookManager;
import com.fennotix.sdk.us.pay.social.facebook.FacebookUser;
import com.fennotix.sdk.us.pay.social.facebook.SocialEvent;
import com.fennotix.sdk.us.result.UserInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

public class BindOrLoginManager {
    /**
     * Set by login and read by showLoading and showError. showError dereferences it, so login must
     * run before any error can be shown.
     */
    private Activity activity;
    /**
     * The pending flags are static and decide which bus events get handled, so events for a
     * provider whose flow was not started here are ignored. cancelled is set by
     * LoadingCancelCallback and makes both event handlers ignore later results.
     */
    private static boolean googlePending;
    private static boolean facebookPending;
    static boolean cancelled;
    private ACProgressFlower progressDialog;

    /**
     * Resets cancelled so that an earlier dismissal does not block the new attempt. It also closes
     * any previous dialog before building another, so only one dialog is held. Touching outside
     * the dialog cancels it, which runs LoadingCancelCallback.
     */
    private void showLoading() {
        cancelled = false;
        dismissLoading();
        progressDialog = new ACProgressFlower.Builder(activity)
                .text("Loading...")
                .build();
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setCancelCallBack(new LoadingCancelCallback(this));
        progressDialog.show();
    }

    private void dismissLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Nulling the field makes a second dismissLoading call a no-op.
            progressDialog = null;
        }
    }

    private BindOrLoginManager() {

    }

    public void registerBus() {
        // Registers the singleton, which is the same object as this, because only InstanceHolder
        // calls the private constructor.
        Bus.getDefault().register(BindOrLoginManager.getInstance());
    }

    /**
     * The holder class is initialised on the first call, and JVM class initialisation creates
     * INSTANCE exactly once.
     */
    public static BindOrLoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void login(Activity activity, int id) {
        this.activity = activity;
        startLogin(activity, id);
    }

    private void startLogin(Activity activity, int id) {
        showLoading();
        // Only id 2 (Facebook) and id 3 (Google) start a provider flow. Any other value sets no
        // pending flag.
        switch (id) {
            case 2:
                facebookPending = true;
                FacebookManager.getInstance().login(activity);
                break;
            case 3:
                googlePending = true;
                GoogleSignInManager.getInstance().login(activity);
                break;
        }
    }

    final void onLoginSuccess(final UserAccount userAccount) {
        // Used when the login request returns an account. It records the recent bind-login user
        // and posts a login result, whereas saveLoginResult replaces the current user and posts a
        // bind result.
        SessionStore.setRecentBindLoginUser(userAccount.toUserJson());
        Bus.getDefault().post(UserInfoResult.ofLogin(userAccount.toTokenJson()));
        facebookPending = false;
        googlePending = false;
        dismissLoading();
    }

    public void unregisterBus(Activity activity) {
        Bus.getDefault().unregister(BindOrLoginManager.getInstance());
    }

    @BusReceiver
    public void onFacebookEvent(SocialEvent event) {
        // Acts only while a Facebook flow started here is pending and the dialog was not
        // cancelled. Action 1 (cancel) reports 10006, action 2 (error) reports 10001, and action 3
        // sends the token, app id, user id and dates to the server. Other action types are
        // ignored.
        if (facebookPending && !cancelled) {
            switch (event.getActionType()) {
                case 1://取消
                    showError(10006, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_login_cancel", TinySdkImpl.getCurrentActivity())));
                    break;
                case 2: //错误
                    showError(10001, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_facebook_login_fail", TinySdkImpl.getCurrentActivity())));
                    break;
                case 3: //登录成功
                    try {
                        JSONObject parameter = new JSONObject();
                        parameter.put("tokenString", event.getProfile().getToken());
                        parameter.put("appid", FacebookManager.getInstance().getAppId());
                        parameter.put("userID", event.getProfile().getUserId());
                        parameter.put("refreshDate", event.getProfile().getRefreshDate());
                        parameter.put("expirationDate", event.getProfile().getExpiresDate());
                        requestFacebookLogin(parameter.toString(), event.getProfile());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError(10005, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_facebook_login_exception", TinySdkImpl.getCurrentActivity())));
                    }
                    break;
            }
        }
    }

    private void requestFacebookLogin(final String payload, final FacebookUser credentials) {
        // Login type "2" marks Facebook. The payload and profile are passed on so the callback can
        // build the account, or resend the same payload as a bind.
        LoginRequest request = new LoginRequest("2", payload);
        x.http().post(request, new FacebookLoginCallback(this, credentials, payload));
    }

    @BusReceiver
    public void onGoogleEvent(GoogleLoginEvent event) {
        // Same gate and action codes as the Facebook handler. The success payload holds the player
        // id, display name and Google name.
        if (googlePending && !cancelled) {
            switch (event.getActionType()) {
                case 1://取消
                    showError(10006, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_login_cancel", TinySdkImpl.getCurrentActivity())));
                    break;
                case 2: //错误
                    showError(10001, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_google_login_fail", TinySdkImpl.getCurrentActivity())));
                    break;
                case 3: //登录成功
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("playerID", event.getProfile().getPlayerId());
                        jo.put("displayName", event.getProfile().getDisplayName());
                        jo.put("googleName", event.getProfile().getGoogleName());

                        requestGoogleLogin(jo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError(10005, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_google_login_exception", TinySdkImpl.getCurrentActivity())));
                    }
                    break;
            }
        }
    }

    private void requestGoogleLogin(final String payload) {
        // Login type "1" marks Google, and the same string is reused if the callback turns to a
        // bind.
        LoginRequest request = new LoginRequest("1", payload);
        x.http().post(request, new GoogleLoginCallback(this, payload));
    }

    /**
     * Called by the login callbacks when the server returns no account. It binds the provider
     * payload to the session's current user.
     */
    void requestBind(String bindType, final String payload) {
        BindRequest request = new BindRequest(bindType, payload, SessionStore.getCurrentUser());
        x.http().post(request, new BindCallback(this));
    }

    void saveLoginResult(UserAccount userAccount) {
        // The stored visitor record is cleared only if its user id is non-empty and equals the
        // bound id. For example, visitor "42" bound as "42" is cleared, while an empty visitor id
        // never matches.
        final UserAccount visitor = UserAccount.parseUserJson(SessionStore.getVisitorData());
        if (visitor != null && !TextUtils.isEmpty(visitor.getUserId()) && visitor.getUserId().equals(userAccount.getUserId())) {
            SessionStore.setVisitorData("");
        }
        // The old current user is cleared before the new one is set, then the user is saved as
        // last login and a bind result is posted.
        SessionStore.clearCurrentUser();
        SessionStore.setCurrentUser(userAccount);
        SessionStore.setLastLoginUser(userAccount.toUserJson());
        Bus.getDefault().post(UserInfoResult.ofBind(userAccount.toTokenJson()));
        facebookPending = false;
        googlePending = false;
        dismissLoading();
    }

    /**
     * Both pending flags are cleared first so that late provider events are dropped. The tips
     * dialog opens on the activity passed to login, titled with the tn_login_account string.
     */
    void showError(int errorCode, String errorMsg) {
        facebookPending = false;
        googlePending = false;
        dismissLoading();
        TipsDialog.showTips(activity, activity.getString(ResUtil.getStringID("tn_login_account", activity)), errorMsg);
    }

    private static class InstanceHolder {
        private static final BindOrLoginManager INSTANCE = new BindOrLoginManager();
    }
}

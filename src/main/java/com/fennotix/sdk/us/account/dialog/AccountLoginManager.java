/*
 * Runs the SDK login flow. startLogin first tries the last cached account and otherwise shows the
 * agreement dialog for guest registration; start skips the cache, marks the login as coming from
 * the portal and opens the account dialog directly. A cached name and password go straight to the
 * server through postLogin, while a cached Google or Facebook binding starts that sign-in and
 * waits for its result on the event bus. onLoginSuccess and notifyResult post a LoginResult, or a
 * SwitchResult for portal logins, and reset the shared mode kept in AccountBindManager.bindState
 * and isFromPortal.
 */
package com.fennotix.sdk.us.account.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.account.login.AccountBindManager;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.internal.model.LoginResult;
import com.fennotix.sdk.us.internal.model.SwitchResult;
import com.fennotix.sdk.us.internal.dialog.TipsDialog;
import com.fennotix.sdk.us.bind.request.LoginRequest;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.retry.RetryLauncher;
import com.fennotix.sdk.us.pay.social.facebook.FacebookManager;
import com.fennotix.sdk.us.pay.social.facebook.SocialEvent;
import com.fennotix.sdk.us.core.social.google.GoogleSignInManager;
import com.fennotix.sdk.us.core.social.google.GoogleLoginEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginManager {

    /**
     * is login from portal
     */
    private static boolean isFromPortal = false;

    /**
     * Also cast to Activity by showErrorMessage, so the context passed in must be an Activity
     * whenever an error message can be shown.
     */
    Context context;

    /**
     * Set by start or startLogin before any dialog or social sign-in is created, because both are
     * bound to this activity.
     */
    private Activity activity;
    /**
     * Set before postLogin or a social sign-in starts. It is cleared by LoginCallback, by the two
     * bus handlers and by onLoginSuccess, so a second cached login is ignored while one is
     * running.
     */
    boolean loginInProgress = false; // used to prevent frequent request
    /**
     * Bound to the main looper, so the delayed runnable posted in loginWithCachedAccount runs on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AgreeDialog agreeDialog;
    private AccountDialog loginDialog;

    public AccountLoginManager(Context context) {
        this.context = context;
    }

    /**
     * Show agree dialog
     */
    private void showAgreeDialog() {
        // Any agree dialog still on screen is dismissed before it is replaced, so at most one
        // stays visible.
        if (null != agreeDialog) {
            if (agreeDialog.isShowing()) {
                agreeDialog.dismiss();
            }
        }
        this.agreeDialog = null;

        // show dialog
        this.agreeDialog = new AgreeDialog(activity, this);
        this.agreeDialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true).show();
    }

    /**
     * Dismiss agree dialog
     */
    private void dismissAgreeDialog() {
        if (null != agreeDialog) {
            if (agreeDialog.isShowing()) {
                agreeDialog.dismiss();
            }
        }
        this.agreeDialog = null;
    }

    /**
     * Login manually
     */
    public void start(Activity activity) {
        // save activity for using in show account dialog
        this.activity = activity;
        // set is from portal
        isFromPortal = true;
        // show account dialog
        this.showLoginDialog(true);
    }

    /**
     * Start login
     */
    public void startLogin(Activity activity) {
        // save activity for using in show account dialog
        this.activity = activity;
        // reset is from portal state
        isFromPortal = false;
        // read cache user and token data
        String cacheAccount = SessionStore.getLastLoginUser();

        // An empty cache, or JSON that parseUserJson cannot turn into an account, falls through to
        // the guest agreement path below.
        if (!TextUtils.isEmpty(cacheAccount)) {
            UserAccount userAccount = UserAccount.parseUserJson(cacheAccount);

            if (null != userAccount) {
                this.loginWithCachedAccount(userAccount);
                return;
            }
        }

        // Reports code 121 through RetryLauncher before the agreement dialog appears.
        RetryLauncher.launch(121);
        this.showAgreeDialog();
    }

    private void loginWithCachedAccount(UserAccount userAccount) {
        // Scheduled five seconds (5 * 1000 ms) ahead on every call, even when the guards below
        // return early because a login is already running.
        this.handler.postDelayed(new ResetFlagRunnable(this), 5 * 1000);

        // Both name and password must be non-empty for a direct login; otherwise the stored bind
        // type chooses the path.
        if (!TextUtils.isEmpty(userAccount.getUserName()) && !TextUtils.isEmpty(userAccount.getUserPassword())) {
            if (this.loginInProgress) {
                return;
            }
            this.loginInProgress = true;
            // cache data is ok
            this.postLogin(userAccount, null, null);
        } else {
            // log in by the bound account type
            final String bindType = userAccount.getBindType();
            // A switch on a String throws NullPointerException when getBindType returns null. "0"
            // and any unknown value open the account dialog without the guest option.
            switch (bindType) {
                case "0":
                    this.showLoginDialog(false);
                    break;
                case "1":
                    // bindState is set to 1 before the guard because both bus handlers drop any
                    // event unless bindState is 1.
                    AccountBindManager.bindState = 1;
                    if (this.loginInProgress) {
                        return;
                    }
                    this.loginInProgress = true;
                    // login with google account
                    Bus.getDefault().register(this);
                    GoogleSignInManager.getInstance().loginWithGoogle(activity);
                    break;
                case "2":
                    AccountBindManager.bindState = 1;
                    if (this.loginInProgress) {
                        return;
                    }
                    this.loginInProgress = true;
                    // login with facebook account
                    Bus.getDefault().register(this);
                    FacebookManager.getInstance().login(activity);
                    break;

                default:
                    this.showLoginDialog(false);
                    break;
            }
        }
    }

    /**
     * Show account dialog
     */
    void showLoginDialog(boolean showGuest) {
        // Mode 2 marks the account dialog as active, so a social sign-in result that arrives after
        // this point is dropped by the bus handlers.
        AccountBindManager.bindState = 2;

        // Any existing account dialog is dismissed before a new one is built, so two never stack.
        if (null != loginDialog) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }
        this.loginDialog = null;

        // show dialog
        this.loginDialog = new AccountDialog(activity, this, showGuest);
        this.loginDialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true).show();
    }

    /**
     * Dismiss account dialog
     */
    private void dismissLoginDialog() {
        if (null != loginDialog) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }
        this.loginDialog = null;
    }

    /**
     * Post login request to server
     */
    private void postLogin(UserAccount userAccount, String bindType, String extraData) {
        // With an account, the request is built from it with type "4". Without one, the bind type
        // and extra JSON are used instead: a Facebook sign-in, for example, sends "2" with the
        // token JSON.
        LoginRequest request = null;
        if (null != userAccount) {
            request = new LoginRequest("4", userAccount);
        } else {
            request = new LoginRequest(bindType, extraData);
        }

        // Asynchronous: LoginCallback clears loginInProgress and then calls onLoginSuccess, or
        // showErrorMessage when the reply cannot be parsed or the request fails.
        x.http().post(request, new LoginCallback(this));
    }

    /**
     * Post login success result
     */
    void onLoginSuccess(UserAccount userAccount) {
        // dismiss dialogs
        this.dismissAgreeDialog();
        // Both dialogs are closed whichever path succeeded, whether guest agreement, account
        // dialog or cached login.
        this.dismissLoginDialog();

        // handle login success
        SessionStore.clearCurrentUser();

        // cache user and token data
        SessionStore.setCurrentUser(userAccount);
        // This stored JSON is what startLogin reads and parses on the next launch.
        SessionStore.setLastLoginUser(userAccount.toUserJson());

        // notify login result to user
        if (!isFromPortal) {
            // The same token JSON is sent either way; only the event type depends on whether start
            // began the login.
            Bus.getDefault().post(LoginResult.ofInfo(userAccount.toTokenJson()));
        } else {
            Bus.getDefault().post(SwitchResult.ofInfo(userAccount.toTokenJson()));
        }

        // clear and reset state
        isFromPortal = false;
        // Cleared here as well, so every caller ends with the flag reset, including the guest path
        // through AgreeDialogCallback, which calls this method directly.
        this.loginInProgress = false;
        // clear login mode
        AccountBindManager.bindState = AccountBindManager.STATE_IDLE;
    }

    /**
     * Notify login result
     */
    void notifyResult(int code, String reason) {
        // Posts a code and reason instead of token info, choosing the result type by isFromPortal
        // in the same way as onLoginSuccess.
        if (!isFromPortal) {
            Bus.getDefault().post(LoginResult.ofCode(code, reason));
        } else {
            Bus.getDefault().post(SwitchResult.ofCode(code, reason));
        }

        // clear and reset state
        isFromPortal = false;
        // clear login mode
        AccountBindManager.bindState = AccountBindManager.STATE_IDLE;
    }

    /**
     * Dismisses both dialogs and drops the activity reference; the next start or startLogin
     * supplies a new activity.
     */
    public void release() {
        this.dismissLoginDialog();
        this.dismissAgreeDialog();

        this.loginDialog = null;
        this.activity = null;
    }

    /**
     * Show error message
     */
    void showErrorMessage(String errorMessage) {
        // show dialog
        TipsDialog.showTipsWithCallback((Activity) this.context,
                this.context.getString(ResUtil.getStringID("tn_login_account", this.context)),
                errorMessage, new AccountDialogListener(this));
    }

    /**********************************************************************************************
     * Facebook login action process
     *********************************************************************************************/
    @BusReceiver
    public void onFacebookEvent(SocialEvent event) {
        // unregister bus force
        Bus.getDefault().unregister(this);

        // check login mode
        if (AccountBindManager.bindState != 1) {
            // The handler has already unregistered, so an event ignored here is not delivered
            // again.
            return;
        }

        // clear flags
        this.loginInProgress = false;

        // Action 1 shows the cancel message, 2 the Facebook failure message, and 3 carries a
        // profile to send to the server. Any other value does nothing beyond clearing
        // loginInProgress.
        switch (event.getActionType()) {
            case 1:
                this.showErrorMessage(this.context.getString(ResUtil.getStringID("tn_login_cancel", this.context)));
                break;

            case 2:
                this.showErrorMessage(this.context.getString(ResUtil.getStringID("tn_facebook_login_fail", this.context)));
                break;

            case 3:
                try {
                    // Token, app id, user id and both dates are packed into one JSON string and
                    // sent as extraData with bind type "2", the same value a cached binding uses
                    // to start a Facebook sign-in.
                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("tokenString", event.getProfile().getToken());
                    jsonParams.put("appid", FacebookManager.getInstance().getAppId());
                    jsonParams.put("userID", event.getProfile().getUserId());
                    jsonParams.put("refreshDate", event.getProfile().getRefreshDate());
                    jsonParams.put("expirationDate", event.getProfile().getExpiresDate());

                    // post login action
                    this.postLogin(null, "2", jsonParams.toString());
                } catch (JSONException e) {
                    // When the JSON cannot be built, no request is sent and the exception message
                    // is shown instead.
                    e.printStackTrace();
                    this.showErrorMessage(this.context.getString(ResUtil.getStringID("tn_facebook_login_exception", this.context)));
                }
                break;
        }
    }

    /**********************************************************************************************
     * Google login action process
     *********************************************************************************************/
    @BusReceiver
    public void onGoogleEvent(GoogleLoginEvent event) {
        // unregister bus force
        Bus.getDefault().unregister(this);

        // check login mode
        if (AccountBindManager.bindState != 1) {
            // Same mode check as the Facebook handler, so a result that arrives after the account
            // dialog has set mode 2 is dropped.
            return;
        }

        // clear flags
        this.loginInProgress = false;

        // Action 1 shows the cancel message, 2 the Google failure message, and 3 carries a
        // profile; other values only clear loginInProgress.
        switch (event.getActionType()) {
            case 1:
                this.showErrorMessage(this.context.getString(ResUtil.getStringID("tn_login_cancel", this.context)));
                break;

            case 2:
                this.showErrorMessage(this.context.getString(ResUtil.getStringID("tn_google_login_fail", this.context)));
                break;

            case 3:
                try {
                    JSONObject jsonParams = new JSONObject();
                    // Player id, display name and Google name are sent as extraData with bind type
                    // "1", matching the cached bind type that starts a Google sign-in.
                    jsonParams.put("playerID", event.getProfile().getPlayerId());
                    jsonParams.put("displayName", event.getProfile().getDisplayName());
                    jsonParams.put("googleName", event.getProfile().getGoogleName());

                    // post login action
                    this.postLogin(null, "1", jsonParams.toString());
                } catch (JSONException e) {
                    // The exception message replaces the request when the JSON cannot be built.
                    e.printStackTrace();
                    this.showErrorMessage(this.context.getString(ResUtil.getStringID("tn_google_login_exception", this.context)));
                }
                break;
        }
    }
}

/*
 * Shows a login chooser with Facebook, Google, guest and close buttons, and drives each login to a
 * result. A button click shows a touch-blocking loading overlay and starts a login. Social login
 * results come back as bus events to handleFacebookLogin or handleGoogleLogin, which post a
 * LoginRequest. The HTTP callbacks then hide the overlay and either pass the account to
 * AccountLoginManager.onLoginSuccess and dismiss, or show a tips dialog. The dialog registers on
 * the Bus when constructed and unregisters in dismiss. Every showLoading is expected to be matched
 * by a hideLoading on each result path.
 */
package com.fennotix.sdk.us.account.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.view.loading.AVLoadingIndicatorView;
import com.fennotix.sdk.framework.view.loading.indicators.BallClipRotatePulseIndicator;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.account.login.AccountBindManager;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.internal.dialog.TipsDialog;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.retry.RetryLauncher;
import com.fennotix.sdk.us.pay.social.facebook.FacebookManager;
import com.fennotix.sdk.us.pay.social.facebook.SocialEvent;
import com.fennotix.sdk.us.core.social.google.GoogleLoginEvent;
import com.fennotix.sdk.us.bind.request.LoginRequest;
import com.fennotix.sdk.us.bind.request.YkRegRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDialog extends BaseDialog<AccountDialog> {

    private RelativeLayout facebookButton;
    private RelativeLayout googleButton;
    private RelativeLayout guestButton;
    private RelativeLayout closeButton;
    /**
     * Overlay shown while a request is running; its touch listener consumes every touch so the
     * buttons beneath stay inert.
     */
    private RelativeLayout loadingLayout;
    private AVLoadingIndicatorView loadingIndicator;

    /**
     * Controls whether the guest button is visible, and whether the close button reports a
     * cancellation to the handler before dismissing.
     */
    boolean showGuest = false;

    Activity activity;
    /**
     * Receives onLoginSuccess and notifyResult from this dialog and its callbacks; dismiss sets it
     * to null.
     */
    AccountLoginManager loginHandler;

    public AccountDialog(Activity activity, AccountLoginManager handler, boolean showGuest) {
        super(activity, false);
        this.activity = activity;
        this.loginHandler = handler;
        this.showGuest = showGuest;
        // Registration lets the @BusReceiver methods receive social login events; dismiss undoes
        // it, so each constructed dialog must be dismissed to leave the bus.
        Bus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Bus.getDefault().unregister(this);
        this.loginHandler = null;
    }

    @Override
    public View onCreateView() {
        // All six views come from the tn_us_account layout, with ids resolved by name through
        // ResUtil; setUiBeforeShow uses these fields, so this method must run first.
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_us_account", mContext), null);
        facebookButton = (RelativeLayout) view.findViewById(ResUtil.getID("facebook_rl", mContext));
        googleButton = (RelativeLayout) view.findViewById(ResUtil.getID("google_rl", mContext));
        guestButton = (RelativeLayout) view.findViewById(ResUtil.getID("guest_rl", mContext));
        closeButton = (RelativeLayout) view.findViewById(ResUtil.getID("close_rl", mContext));
        loadingLayout = (RelativeLayout) view.findViewById(ResUtil.getID("loadingRl", mContext));
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(ResUtil.getID("loading_avi", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {

        // Back and outside touches can't close the dialog; only the close button or a successful
        // login callback dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        loadingIndicator.setIndicatorColor(Color.parseColor("#8a8a8a"));
        loadingIndicator.setIndicator(new BallClipRotatePulseIndicator());
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setOnTouchListener(new TouchBlockListener(this));

        // The Google button is hidden only when SessionStore reports this one game id; for any
        // other id it is shown.
        if(SessionStore.getGameId().equals("1000006")){
            googleButton.setVisibility(View.GONE);
        }else {
            googleButton.setVisibility(View.VISIBLE);
        }

        // The guest button is visible only when the constructor received showGuest as true.
        if(showGuest){
            guestButton.setVisibility(View.VISIBLE);
        }else {
            guestButton.setVisibility(View.GONE);
        }

        facebookButton.setOnClickListener(new FacebookClickListener(this));
        googleButton.setOnClickListener(new GoogleClickListener(this));
        guestButton.setOnClickListener(new GuestClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));

    }

    /**
     * Registers a new anonymous account; SavedLoginCallback stores the result as visitor data, so
     * later guest clicks reuse it.
     */
    private void requestAnonymousLogin() {
        YkRegRequest request = new YkRegRequest();
        x.http().post(request, new SavedLoginCallback(this));
    }

    /**
     * Disables the three login buttons but leaves close clickable, so the user can still leave
     * while a request runs.
     */
    final void showLoading() {
        loadingIndicator.show();
        loadingLayout.setVisibility(View.VISIBLE);
        facebookButton.setClickable(false);
        googleButton.setClickable(false);
        guestButton.setClickable(false);
    }

    /**
     * Called at the start of every callback branch and of the failure paths in the event handlers,
     * which re-enables the buttons for another try.
     */
    final void hideLoading() {
        loadingIndicator.hide();
        loadingLayout.setVisibility(View.GONE);
        facebookButton.setClickable(true);
        googleButton.setClickable(true);
        guestButton.setClickable(true);
    }

    /**
     * A stored visitor account that parses is logged in with type "4"; if the parse yields null,
     * for example because nothing is stored, a new anonymous registration is made instead.
     */
    final void loginWithSavedAccount() {
        UserAccount account = UserAccount.parseUserJson(SessionStore.getVisitorData());
        if (account != null) {
            LoginRequest request = new LoginRequest("4", account);
            x.http().post(request, new TokenLoginCallback(this));
        } else {
            requestAnonymousLogin();
        }
    }

    /**
     * Uses tn_switch_account as the title and the given text as the message; mContext must be an
     * Activity for the cast to succeed.
     */
    void showSwitchAccountDialog(String message) {
        TipsDialog.showTips((Activity) mContext, mContext.getString(ResUtil.getStringID("tn_switch_account", mContext)), message);
    }

    /**
     * Ignores the event unless AccountBindManager.bindState is 2, only hiding the overlay. Action
     * type 1 (cancel) and 2 (error) each report code 12512 and show a tips message. Type 3 sends
     * the profile to the server, and the overlay stays up until ThirdPartyLoginCallback runs.
     */
    @BusReceiver
    public void handleFacebookLogin(SocialEvent event) {
        if (AccountBindManager.bindState != 2) {
            hideLoading();
            return;
        }
        switch (event.getActionType()) {
            case 1: {
                hideLoading();
                RetryLauncher.launchWithData(12512, "facebook user cancel login.");
                showSwitchAccountDialog(mContext.getString(ResUtil.getStringID("tn_login_cancel", mContext)));
            }
            break;
            case 2: {
                hideLoading();
                RetryLauncher.launchWithData(12512, "facebook login error, " + event.getMessage());
                showSwitchAccountDialog(mContext.getString(ResUtil.getStringID("tn_facebook_login_fail", mContext)));
            }
            break;
            case 3: {
                try {
                    // The Facebook token, app id, user id and both dates are sent as one JSON
                    // string with login type "2".
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tokenString", event.getProfile().getToken());
                    jsonObject.put("appid", FacebookManager.getInstance().getAppId());
                    jsonObject.put("userID", event.getProfile().getUserId());
                    jsonObject.put("refreshDate", event.getProfile().getRefreshDate());
                    jsonObject.put("expirationDate", event.getProfile().getExpiresDate());
                    loginWithThirdParty("2", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoading();
                    RetryLauncher.launchWithData(12512, "facebook exception, " + e.toString());
                    showSwitchAccountDialog(mContext.getString(ResUtil.getStringID("tn_facebook_login_exception", mContext)));
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Mirrors handleFacebookLogin for Google: the same bindState check, code 12522 for cancel and
     * error, and login type "1" with the player id and names.
     */
    @BusReceiver
    public void handleGoogleLogin(GoogleLoginEvent event) {
        if (AccountBindManager.bindState != 2) {
            hideLoading();
            return;
        }
        switch (event.getActionType()) {
            case 1: {
                hideLoading();
                RetryLauncher.launchWithData(12522, "google user cancel login.");
                showSwitchAccountDialog(mContext.getString(ResUtil.getStringID("tn_login_cancel", mContext)));
            }
            break;
            case 2: {
                hideLoading();
                RetryLauncher.launchWithData(12522, "google login error, " + event.getMessage());
                showSwitchAccountDialog(mContext.getString(ResUtil.getStringID("tn_google_login_fail", mContext)));
            }
            break;
            case 3: {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("playerID", event.getProfile().getPlayerId());
                    jsonObject.put("displayName", event.getProfile().getDisplayName());
                    jsonObject.put("googleName", event.getProfile().getGoogleName());
                    loginWithThirdParty("1", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoading();
                    RetryLauncher.launchWithData(12522, "google exception, " + e.toString());
                    showSwitchAccountDialog(mContext.getString(ResUtil.getStringID("tn_google_login_exception", mContext)));
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The type goes to the callback as well, so that it can pick the right per-provider codes and
     * messages.
     */
    private void loginWithThirdParty(String type, String data) {
        LoginRequest request = new LoginRequest(type, data);
        x.http().post(request, new ThirdPartyLoginCallback(this, type));
    }

}

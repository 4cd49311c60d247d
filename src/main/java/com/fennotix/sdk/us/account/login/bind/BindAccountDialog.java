/*
 * Modal dialog offering Facebook and Google account binding. A click shows a loading overlay and
 * starts the chosen sign-in. The result arrives as a bus event and is acted on only while
 * AccountBindManager.bindState is STATE_BINDING. A successful sign-in is packed into JSON and
 * posted, together with the current session user, as a BindRequest, whose reply
 * BindRequestCallback handles. The dialog registers on the bus in its constructor and unregisters
 * in dismiss, which also sets helper to null.
 */
package com.fennotix.sdk.us.account.login.bind;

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
import com.fennotix.sdk.us.internal.dialog.TipsDialog;
import com.fennotix.sdk.us.account.login.AccountBindManager;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.pay.social.facebook.FacebookManager;
import com.fennotix.sdk.us.pay.social.facebook.SocialEvent;
import com.fennotix.sdk.us.core.social.google.GoogleLoginEvent;
import com.fennotix.sdk.us.bind.request.BindRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户关联对话框
 *
 */
public class BindAccountDialog extends BaseDialog<BindAccountDialog> {
    private RelativeLayout facebookLayout;
    private RelativeLayout googleLayout;
    private RelativeLayout closeLayout;
    private RelativeLayout loadingLayout;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Package-visible so the click listeners and callbacks can reach them; dismiss sets helper to
     * null.
     */
    BindAccountHelper helper;
    Activity activity;

    public BindAccountDialog(Activity c,BindAccountHelper help) {
        super(c, false);
        helper = help;
        activity = c;
        Bus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering stops later sign-in events from reaching a closed dialog. Because helper
        // becomes null, callers must use dialog.helper before calling dismiss, as
        // BindConfirmCallback and CancelBindClickListener do.
        Bus.getDefault().unregister(this);
        helper = null;
    }

    @Override
    public View onCreateView() {
        // The layout and view ids are looked up by name through ResUtil, so they must exist under
        // these names in the host's resources.
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_us_bind_account", mContext), null);

        facebookLayout = (RelativeLayout) view.findViewById(ResUtil.getID("facebook_rl",mContext));
        googleLayout = (RelativeLayout) view.findViewById(ResUtil.getID("google_rl",mContext));
        closeLayout = (RelativeLayout) view.findViewById(ResUtil.getID("close_rl",mContext));

        loadingLayout = (RelativeLayout) view.findViewById(ResUtil.getID("loadingRl",mContext));
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(ResUtil.getID("loading_avi",mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The back key and outside taps cannot close the dialog, so the close button is the only
        // exit, and it reports a cancel to the helper.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        loadingIndicator.setIndicatorColor(Color.parseColor("#8a8a8a"));
        loadingIndicator.setIndicator(new BallClipRotatePulseIndicator());

        loadingLayout.setVisibility(View.GONE);

        // The overlay consumes every touch, so nothing under it can be tapped while loading.
        loadingLayout.setOnTouchListener(new DialogTouchBlocker(this));


        //特定值时隐藏Google关联入口
        if (SessionStore.getGameId().equals("1000006")){
            googleLayout.setVisibility(View.GONE);
        }else{
            googleLayout.setVisibility(View.VISIBLE);
        }

        facebookLayout.setOnClickListener(new FacebookBindClickListener(this));
        googleLayout.setOnClickListener(new GoogleBindClickListener(this));
        closeLayout.setOnClickListener(new CancelBindClickListener(this));
    }

    /**
     * Besides showing the touch-blocking overlay, both bind entries are made unclickable so a
     * second sign-in cannot start while one is pending; hideLoading undoes both.
     */
    final void showLoading() {
        loadingIndicator.show();
        loadingLayout.setVisibility(View.VISIBLE);

        facebookLayout.setClickable(false);
        googleLayout.setClickable(false);
    }

    final void hideLoading() {
        loadingIndicator.hide();
        loadingLayout.setVisibility(View.GONE);

        facebookLayout.setClickable(true);
        googleLayout.setClickable(true);
    }

    void showErrorMessage(String error) {
        TipsDialog.showTips(
                (Activity) mContext,
                mContext.getString(ResUtil.getStringID("tn_bind_account", mContext)),
                error);
    }

    @BusReceiver
    public void onFacebookResult(SocialEvent event){
        //收到facebook关联回调
        if (AccountBindManager.bindState != AccountBindManager.STATE_BINDING){//只在绑定状态下有效
            hideLoading();
            return;
        }

        // Action codes as handled here: 1 shows the cancel text, 2 the failure text, and 3 sends
        // the bind request. Any other code leaves the overlay up with no message.
        int action = event.getActionType();
        switch (action) {
            case 1:
                hideLoading();
                showErrorMessage(mContext.getString(ResUtil.getStringID("tn_bind_cancel",mContext)));
                break;
            case 2:
                hideLoading();
                showErrorMessage(mContext.getString(ResUtil.getStringID("tn_facebook_bind_fail",mContext)));
                break;
            // On success the overlay stays up. BindRequestCallback hides it when the request
            // returns, and the catch below hides it if building the JSON fails.
            case 3:
                try {
                    JSONObject json = new JSONObject();
                    // These keys match TOKEN_STRING_KEY, APPID_KEY, USER_ID_KEY, REFRESH_DATE_KEY
                    // and EXPIRATION_DATE_KEY in AccountBindManager.
                    json.put("tokenString",event.getProfile().getToken());
                    json.put("appid",FacebookManager.getInstance().getAppId());
                    json.put("userID",event.getProfile().getUserId());
                    json.put("refreshDate",event.getProfile().getRefreshDate());
                    json.put("expirationDate",event.getProfile().getExpiresDate());
                    sendBindRequest(AccountBindManager.FACEBOOK_BIND_TYPE,json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoading();
                    showErrorMessage(mContext.getString(ResUtil.getStringID("tn_facebook_bind_exception",mContext)));
                }
                break;
        }

    }

    @BusReceiver
    public void onGoogleResult(GoogleLoginEvent event){
        //收到google关联回调
        if (AccountBindManager.bindState != AccountBindManager.STATE_BINDING){//只在绑定状态下有效
            hideLoading();
            return;
        }

        // Same action codes as onFacebookResult, with Google-specific failure texts.
        int action = event.getActionType();
        switch (action) {
            case 1:
                hideLoading();
                showErrorMessage(mContext.getString(ResUtil.getStringID("tn_bind_cancel",mContext)));
                break;
            case 2:
                hideLoading();
                showErrorMessage(mContext.getString(ResUtil.getStringID("tn_google_bind_fail",mContext)));
                break;
            case 3:
                try {
                    JSONObject json = new JSONObject();
                    // These keys match PLAYER_ID_KEY, DISPLAY_NAME_KEY and GOOGLE_NAME_KEY.
                    json.put("playerID",event.getProfile().getPlayerId());
                    json.put("displayName",event.getProfile().getDisplayName());
                    json.put("googleName",event.getProfile().getGoogleName());
                    sendBindRequest(AccountBindManager.GOOGLE_BIND_TYPE,json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoading();
                    showErrorMessage(mContext.getString(ResUtil.getStringID("tn_google_bind_exception",mContext)));
                }
                break;
        }

    }

    /**
     * The bind applies to whichever account SessionStore holds as current at this moment.
     */
    private void sendBindRequest(String type,String thirdAccount){
        UserAccount currentUser = SessionStore.getCurrentUser();
        BindRequest request = new BindRequest(type,thirdAccount,currentUser);
        x.http().post(request, new BindRequestCallback(this));
    }

}

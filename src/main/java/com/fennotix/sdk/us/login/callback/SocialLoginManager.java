/*
 * Runs third-party and account logins behind one singleton and reports each outcome as a
 * DiyLoginResult posted on the event bus. login stores the activity, shows a cancellable loading
 * dialog and dispatches by type. Visitor and saved-account logins go straight to the server over
 * HTTP. Google and Facebook logins start the provider SDK and continue in the @BusReceiver
 * handlers, which the bus delivers only after registerBus. Both the success path (completeLogin)
 * and the failure path (postLoginError) clear the pending flags and close the dialog. A successful
 * login is also saved as the last login user, which isLoggedIn and login type 4 later read back.
 */
package com.fennotix.sdk.us.login.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.acplibrary.ACProgressFlower;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.request.LoginRegRequest;
import com.fennotix.sdk.us.bind.request.YkRegRequest;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.result.DiyLoginResult;
import com.fennotix.sdk.us.pay.social.facebook.FacebookManager;
import com.fennotix.sdk.us.pay.social.facebook.FacebookUser;
import com.fennotix.sdk.us.pay.social.facebook.SocialEvent;
import com.fennotix.sdk.us.core.social.google.GoogleSignInManager;
import com.fennotix.sdk.us.core.social.google.GoogleLoginEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合第三方登录，自动保存登录成功账号，通过
 * 事件总线返回登录结果
 */
public class SocialLoginManager {

    /**
     * Set only by login. showLoadingDialog builds its dialog from it, so login must run before any
     * dialog is shown.
     */
    private Activity activity;
    /**
     * Holds at most one dialog. showLoadingDialog closes the old one before it creates a new one.
     */
    private ACProgressFlower loadingDialog;
    /**
     * Package-visible and reset to false each time a login starts. While it is true, the Google
     * and Facebook event handlers ignore every event.
     */
    static boolean loginBlocked = false;

    /**
     * Static flags marking which provider login this manager started. Each handler acts only on
     * events for its own pending provider, and both flags are cleared once any result is posted.
     */
    private static boolean googleLoginPending = false;
    private static boolean facebookLoginPending = false;

    /**
     * The holder class creates INSTANCE only when getInstance first touches it, and the JVM
     * class-loading rules make that creation happen once.
     */
    private static class SingletonHolder{
        private static final SocialLoginManager INSTANCE = new SocialLoginManager();
    }

    //单例模式中获取唯一实例
    public static SocialLoginManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private SocialLoginManager(){

    }

    /**
     * 注册事件总线，接收第三方登录结果
     */
    public void registerBus(){
        // onGoogleEvent and onFacebookEvent receive nothing until this registration has been done.
        Bus.getDefault().register(this);
    }

    public void unregisterBus(Activity activity){
        Bus.getDefault().unregister(this);
    }

    /**
     * 检查上次保存的账号是否登出，账号不为空
     * @param activity  Android 上下文
     * @return 账号有效且未登出时为true
     */
    public boolean isLoggedIn(Activity activity) {

        // Reads the JSON saved by completeLogin. It needs a parsed user, no logout flag, and a
        // non-empty user name and password.
        UserAccount user = UserAccount.parseUserJson(SessionStore.getLastLoginUser());
        return user != null && !SessionStore.isLogout()
                && !TextUtils.isEmpty(user.getUserName())
                && !TextUtils.isEmpty(user.getUserPassword());
    }

    /**
     * 第三方sso登出
     * @param activity Android 上下文
     */
    public void logoutAll(Activity activity){

        //注销facebook
        FacebookManager.getInstance().logout();
        //注销google
        GoogleSignInManager.getInstance().logout();
    }

    /**
     * @param activity Android 上下文
     * @param pageType 1 表示服务协议，其他表示隐私政策
     */
    public void openLegalPage(Activity activity, int pageType) {
        String url = "";
        // For either page, a URL held in SessionStore wins and the string resource is the
        // fallback.
        if(pageType == 1){
            String termsUrl = SessionStore.getTermsUrl();
            if(!TextUtils.isEmpty(termsUrl)){
                url = SessionStore.getTermsUrl();
            }else {
                url = activity.getString(ResUtil.getStringID("tn_user_terms_url", activity));
            }
        }else {
            String privacyUrl = SessionStore.getPrivacyUrl();
            if(!TextUtils.isEmpty(privacyUrl)) {
                url = SessionStore.getPrivacyUrl();
            }else {
                url = activity.getString(ResUtil.getStringID("tn_privacy_policy_url", activity));
            }
        }

        // Any exception from parsing the URL or starting the view activity is only printed, so an
        // unopenable link does nothing visible.
        try{
            Uri uri = Uri.parse(url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 调用第三方授权登录
     * @param activity Android 上下文
     * @param type 授权登录方式:1匿名登录,2Facebook,3Google.4账号登录
     * 登录成功向3方登陆界面返回用户user
     */
    public void login(Activity activity, int type) {
        // Stored before dispatch because showLoadingDialog, called first inside dispatchLogin,
        // builds its dialog from this field.
        this.activity = activity;
        dispatchLogin(activity, type);
    }

    private void dispatchLogin(Activity activity, int type) {
        // Shown for every type, including unknown ones, which hit default and post no result.
        showLoadingDialog();
        switch (type) {
            // Types here are 1 visitor, 2 Facebook, 3 Google and 4 last login. The saved bindType
            // strings in resumeSavedLogin use a different numbering.
            case 1:
                //唤起服务：游客登录
                String localVisitor = SessionStore.getVisitorData();
                UserAccount visitor = UserAccount.parseUserJson(localVisitor);
                if(visitor != null && !TextUtils.isEmpty(visitor.getUserName())
                        && !TextUtils.isEmpty(visitor.getUserPassword())){
                    // A saved visitor with bindType "4" logs in with its stored credentials. Any
                    // other visitor, and a missing or incomplete one, asks the server for an
                    // account instead.
                    if(visitor.getBindType().equals("4")){
                        submitAccount(visitor);
                    }else {
                        requestAccountInfo();
                    }
                }else {
                    requestAccountInfo();
                }
                break;
            case 2:
                //唤起服务：Facebook登录
                facebookLoginPending = true;
                FacebookManager.getInstance().login(activity);
                break;
            case 3:
                //唤起服务：google play登录
                googleLoginPending = true;
                GoogleSignInManager.getInstance().login(activity);
                break;
            case 4:
                //唤起服务：上次登录记录
                resumeSavedLogin(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Re-runs the last successful login. An incomplete saved account posts error 10005 and closes
     * the dialog.
     */
    private void resumeSavedLogin(Activity activity){
        String client = SessionStore.getLastLoginUser();
        UserAccount user = UserAccount.parseUserJson(client);
        if(user == null || TextUtils.isEmpty(user.getUserName()) || TextUtils.isEmpty(user.getUserPassword())){
            postLoginError(10005, "no login account exists.");
            return;
        }

        String loginType = user.getBindType();
        // Bind type "1" restarts Google sign-in and "2" restarts Facebook. Both return here and
        // finish through the bus handlers.
        switch (loginType) {
            case "1":
                //google
                googleLoginPending = true;
                //开启google login
                GoogleSignInManager.getInstance().login(activity);
                return;
            case "2":
                //facebook
                facebookLoginPending = true;
                FacebookManager.getInstance().login(activity);
                return;
            default:
                break;
        }
        // Reached for any other bind type, for example "4", and submits the stored name and
        // password.
        submitAccount(user);

    }

    private void showLoadingDialog() {
        // Clears a block left over from an earlier attempt so that this attempt's provider events
        // are handled.
        loginBlocked = false;
        dismissLoadingDialog();
        loadingDialog = new ACProgressFlower.Builder(activity)
                .text("Loading...")
                .build();
        loadingDialog.setCanceledOnTouchOutside(true);
        // Tapping outside the dialog can cancel it. The cancel callback receives this manager.
        loadingDialog.setCancelCallBack(new CancelLoginCallback(this));
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }


    /**
     * 登录成功，保存账号并返回sdk用户
     */
    void completeLogin(UserAccount user) {
        // Clears and then replaces the current user, and saves the user JSON as the last login for
        // isLoggedIn and type 4.
        SessionStore.clearCurrentUser();
        SessionStore.setCurrentUser(user);
        SessionStore.setLastLoginUser(user.toUserJson());

        // The success result carries the user's token JSON, and bus subscribers get it as a
        // DiyLoginResult.
        DiyLoginResult result = DiyLoginResult.ofInfo(user.toTokenJson());
        Bus.getDefault().post(result);
        // Resetting both flags makes any later provider event be ignored until a new login sets
        // its flag again.
        googleLoginPending = false;
        facebookLoginPending = false;
        dismissLoadingDialog();
    }

    /**
     * The failure counterpart of completeLogin. It posts the code and message, resets both pending
     * flags and closes the dialog.
     */
    void postLoginError(int code, String msg) {
        DiyLoginResult result = DiyLoginResult.ofCode(code, msg);
        Bus.getDefault().post(result);
        googleLoginPending = false;
        facebookLoginPending = false;
        dismissLoadingDialog();
    }

    /**
     * 游客账号登录
     */
    private void requestAccountInfo() {
        //请求可用账号
        YkRegRequest request = new YkRegRequest(false);
        // The request object is built with false. SaveTokenCallback receives this manager to
        // report the outcome.
        x.http().post(request, new SaveTokenCallback(this));
    }

    /**
     * 登录到server
     * @param user 要登录的账号
     */
    private void submitAccount(UserAccount user){
        // Posts the account with login type "4". ServerLoginCallback handles the reply.
        LoginRegRequest request = new LoginRegRequest("4", user);
        x.http().post(request, new ServerLoginCallback(this));
    }

    private void postGoogleToken(String json){
        // The Google profile JSON is sent with login type "1", matching the bind type that
        // resumeSavedLogin maps to Google.
        LoginRegRequest regRequest = new LoginRegRequest("1", json);
        x.http().post(regRequest, new PlainLoginCallback(this));
    }

    private void postFacebookToken(String json, FacebookUser user){
        LoginRegRequest regRequest = new LoginRegRequest("2", json);
        // Type "2" matches the Facebook bind type, and the profile is passed on to the callback
        // along with the request.
        x.http().post(regRequest, new TokenLoginCallback(this, user));
    }

    @BusReceiver
    public void onGoogleEvent(GoogleLoginEvent event) {
        // Drops events for logins this manager did not start or that are blocked. This stops a
        // stray or late event from posting a result.
        if (!googleLoginPending || loginBlocked) {
            return;
        }
        int type = event.getActionType();
        switch (type) {
            // Action 2 is a failure and becomes error 10001. Action 1 is a cancel and becomes
            // 10006. Action 3 is a success. Messages come from string resources resolved on the
            // current SDK activity.
            case 2:
                postLoginError(10001,
                        TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_google_login_fail",
                                TinySdkImpl.getCurrentActivity())));
                break;
            case 3:
                //获取google账号用户信息请求到server校验
                try {
                    // Builds the JSON with playerID, displayName and googleName for server
                    // verification. A JSONException is reported as 10005.
                    JSONObject json = new JSONObject();
                    json.put("playerID", event.getProfile().getPlayerId());
                    json.put("displayName", event.getProfile().getDisplayName());
                    json.put("googleName", event.getProfile().getGoogleName());
                    postGoogleToken(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    postLoginError(10005,
                            TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_google_login_exception",
                                    TinySdkImpl.getCurrentActivity())));
                }
                break;
            case 1:
                postLoginError(10006, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_login_cancel",
                        TinySdkImpl.getCurrentActivity())));
                break;
            // Other action types post nothing, so the loading dialog stays open.
            default:
                break;
        }

    }

    @BusReceiver
    public void onFacebookEvent(SocialEvent event) {
        // Same guard as in onGoogleEvent, using the Facebook pending flag.
        if (!facebookLoginPending || loginBlocked) {
            return;
        }
        switch (event.getActionType()) {
            // Action codes match the Google handler: 1 cancel gives 10006, 2 failure gives 10001,
            // 3 success.
            case 1:
                postLoginError(10006, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_login_cancel",
                        TinySdkImpl.getCurrentActivity())));
                break;
            case 2:
                postLoginError(10001, TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_facebook_login_fail",
                        TinySdkImpl.getCurrentActivity())));
                break;
            case 3:
                try {
                    JSONObject json = new JSONObject();
                    // Sends the access token, the app id, the user id and both token dates for the
                    // server to check.
                    json.put("tokenString", event.getProfile().getToken());
                    json.put("appid", FacebookManager.getInstance().getAppId());
                    json.put("userID", event.getProfile().getUserId());
                    json.put("refreshDate", event.getProfile().getRefreshDate());
                    json.put("expirationDate", event.getProfile().getExpiresDate());
                    postFacebookToken(json.toString(), event.getProfile());
                } catch (JSONException e) {
                    e.printStackTrace();
                    postLoginError(10005,
                            TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_facebook_login_exception",
                                    TinySdkImpl.getCurrentActivity())));
                }
                break;
            default:
                break;
        }
    }

}

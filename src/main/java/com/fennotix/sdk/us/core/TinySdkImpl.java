/*
 * Implements the game-facing SDK entry points: init, login and custom login, account binding and
 * switching, payment, role submission, notices, sharing, help center, event tracking, and
 * forwarding of Activity lifecycle callbacks. Most calls check their arguments and throw
 * RuntimeException on null. They then store the game's callback in CallbackRegistry and either
 * post an error result on the Bus when the SDK is not initialized or not logged in, or hand work
 * to AccountFlow or GameSdkProxy. Process-wide state sits in static fields with synchronized
 * accessors, while a login requested before init is parked in instance fields. sdkInit must run
 * first, and resumePendingLogin replays parked logins.
 */
package com.fennotix.sdk.us.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import com.fennotix.sdk.framework.album.AlbumPickActivity;
import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.framework.log.LogFactory;
import com.fennotix.sdk.framework.log.TNLog;
import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.utils.AppUtils;
import com.fennotix.sdk.framework.utils.DeviceUtils;
import com.fennotix.sdk.framework.utils.FileUtils;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.us.share.IntentHandler;
import com.fennotix.sdk.us.core.lifecycle.ActivityObserver;
import com.fennotix.sdk.us.core.lifecycle.OnlineSession;
import com.fennotix.sdk.us.core.account.AccountFlow;
import com.fennotix.sdk.us.core.social.google.GoogleSignInManager;
import com.fennotix.sdk.us.pay.social.facebook.FacebookManager;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.login.callback.BindOrLoginManager;
import com.fennotix.sdk.us.login.callback.SocialLoginManager;
import com.fennotix.sdk.us.login.init.InitManager;
import com.fennotix.sdk.us.push.PushManager;
import com.fennotix.sdk.us.result.ActivityPauseEvent;
import com.fennotix.sdk.us.result.ActivityResultData;
import com.fennotix.sdk.us.result.ActivityResumeEvent;
import com.fennotix.sdk.us.result.BindResult;
import com.fennotix.sdk.us.result.ToBindEvent;
import com.fennotix.sdk.us.result.NoticeInfoResult;
import com.fennotix.sdk.us.result.NoticeResult;
import com.fennotix.sdk.us.result.PayResult;
import com.fennotix.sdk.us.result.SubmitResult;
import com.fennotix.sdk.us.result.SwitchResult;
import com.fennotix.sdk.us.retry.EventTracker;
import com.fennotix.sdk.us.retry.RetryLauncher;
import com.fennotix.sdk.us.splash.exit.DialogManager;
import com.fennotix.sdk.us.splash.exit.HelpCenterDialog;
import com.fennotix.sdk.us.api.TNSDKApi;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the registry and this object are registered on the default Bus at construction, so results
 * posted here are delivered through the Bus rather than returned from these methods.
 */
public class TinySdkImpl implements TNSDKApi {
    /**
     * Holds the Application context taken in sdkInit, not the Activity, so the static reference
     * lives as long as the process; the lint suppression covers the static Context field.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Assigned only in sdkInit within this class; onToBindEvent and buildHelpCenterUrl read it, so
     * both rely on sdkInit having run.
     */
    private static Activity currentActivity;
    /**
     * Holds a login request made before initialization; together with the next two fields it forms
     * a single slot that resumePendingLogin reads and clears.
     */
    private Activity pendingActivity;
    private Object pendingLoginCallback;
    private Object pendingDiyCallback;
    private boolean pendingFlag = false;
    /**
     * Chooses which parked request is replayed: true replays diyLogin with pendingDiyCallback,
     * false replays sdkLogin with pendingLoginCallback.
     */
    private boolean diyPending = false;
    /**
     * The custom login type remembered for the replay of a parked diyLogin; it starts at 1 until
     * diyLogin stores one.
     */
    private int loginType = 1;

    /**
     * Public and static, so other classes can log through the same "sdk" logger.
     */
    public static TNLog log = LogFactory.getLog("sdk", true);
    /**
     * Changed only through setInitialized; nothing in this class sets it to true, but most entry
     * points test it before doing work.
     */
    private static boolean initialized = false;
    /**
     * This class only ever sets the flag to false: at the start of a login, switch or logout, and
     * through setLoggedIn.
     */
    private static boolean loggedIn = false;
    /**
     * Raised when a login is parked before init and lowered when a login actually starts.
     */
    private static boolean loginPending = false;
    private static final int DEFAULT_TIMEOUT = 300;
    /**
     * Share and push extras are null until their static setters are called; sdkGetShareExt and
     * sdkGetPushExt return them as they are.
     */
    private static String shareExt = null;
    private static String pushExt = null;

    /**
     * Created in the constructor with this instance; it receives the lifecycle callbacks and the
     * product query, exit, role submit and bind dispatches.
     */
    GameSdkProxy lifecycleDispatcher;


    private CallbackRegistry callbackRegistry;
    /**
     * Created only in sdkInit, so the methods that call reset on it depend on init having run
     * first.
     */
    OnlineSession sessionManager;
    private DialogManager noticeManager;
    /**
     * Created lazily on the first launchFlow and reused by later calls.
     */
    private InitManager flowHelper;

    /**
     * Registered with ActivityObserver for the initializing Activity in sdkInit.
     */
    private ActivityObserver.AppStateListener activityListener = new ForegroundListener(this);

    /**
     * Kept so that a later sdkToHelpCenter call can dismiss a dialog that is still showing before
     * it opens a new one.
     */
    private HelpCenterDialog helpCenterDialog;

    private static final String SDK_TAG = "sdk";

    /**
     * The registry is registered on the Bus before this object, and both are unregistered again in
     * the finishing branches of sdkOnStop and sdkOnDestroy.
     */
    public TinySdkImpl() {
        callbackRegistry = new CallbackRegistry(this);
        Bus.getDefault().register(callbackRegistry);
        Bus.getDefault().register(this);
        lifecycleDispatcher = new GameSdkProxy(this);
        noticeManager = new DialogManager();
    }

    /**
     * Package-private entry used inside the SDK to start the init flow for an Activity.
     */
    void dispatchInit(Activity activity) {
        launchFlow(activity);
    }

    /**
     * FinishCallback receives this instance and the Activity, so the flow's completion can act on
     * the same SDK object.
     */
    private void launchFlow(Activity activity) {
        if (flowHelper == null) {
            flowHelper = new InitManager();
        }
        flowHelper.start(activity, new FinishCallback(this, activity));
    }

    /**
     * Throws when the Activity or callback is null, but returns silently when the SDK is not
     * initialized, without storing the callback or posting any result.
     */
    @Override
    public void diyBindOrLogin(Activity activity, int type, Object callback) {
        log.print("diyBindOrLogin called.");
        if (activity == null || callback == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check diyBindOrLogin api.");
        }
        if (!getInitialized()) {
            return;
        }
        callbackRegistry.setDiyBindLoginCallback(callback);
        AccountFlow.run(activity, new DiyBindOrLoginCallback(this, activity, type));
    }

    @Override
    public void diyLogin(Activity activity, int type, Object callback) {
        log.print("diyLogin called.");
        if (activity == null || callback == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check diyLogin api.");
        }
        // Example: diyLogin(act, 2, cb) before init stores act, cb and type 2 and sets diyPending;
        // a later resumePendingLogin then calls diyLogin(act, 2, cb) again.
        if (!getInitialized()) {
            loginPending = true;
            pendingActivity = activity;
            pendingDiyCallback = callback;
            loginType = type;
            diyPending = true;
            return;
        }
        // Before a new flow starts, login state is cleared: logged out, session reset and popup
        // flag reset, so nothing from the previous account carries over.
        loginPending = false;
        callbackRegistry.setDiyLoginCallback(callback);
        diyPending = false;
        setLoggedIn(false);
        sessionManager.reset();
        SessionStore.setPopupShown(false);
        AccountFlow.run(activity, new DiyLoginCallback(this, activity, type));
    }

    @Override
    public void diyOpenPolicy(Activity activity, int pageType) {
        log.print("diyOpenPolicy called.");
        SocialLoginManager.getInstance().openLegalPage(activity, pageType);
    }

    /**
     * Replaces the stored current user with the account parsed from param; an empty param or one
     * that does not parse leaves everything unchanged.
     */
    @Override
    public void diyResetUser(Activity activity, String param) {
        if (TextUtils.isEmpty(param)) return;
        UserAccount old = UserAccount.parseUserJson(SessionStore.getRecentBindLoginUser());
        UserAccount u = UserAccount.parseAccountJson(param);
        if (u == null) return;
        // When the incoming account has the same user id as the recent bind-login user, the stored
        // password is copied onto it so the reset keeps it.
        if (old != null && u != null && old.getUserId().equals(u.getUserId())) {
            u.setUserPassword(old.getUserPassword());
        }
        // The old current user is cleared before the new one is set, and the last-login record is
        // overwritten with the new user's JSON.
        SessionStore.clearCurrentUser();
        SessionStore.setCurrentUser(u);
        SessionStore.setLastLoginUser(u.toUserJson());
    }

    @Override
    public boolean diyWhetherAutoLogin(Activity activity) {
        // Only reports SocialLoginManager's logged-in check for the Activity; it starts no login.
        log.print("diyWhetherAutoLogin called.");
        return SocialLoginManager.getInstance().isLoggedIn(activity);
    }

    @Override
    public void getGoogleSkuDetail(Activity activity, List<String> list, Object object) {
        // The list is logged before the init check; when the SDK is not initialized the call
        // returns without storing the callback or posting a result.
        log.print("getGoogleSkuDetail called.\nproductIds --> " + list.toString());
        if (!getInitialized()) {
            return;
        }
        callbackRegistry.setProductDetailCallback(object);
        lifecycleDispatcher.queryProductDetail(activity, list);
    }

    @Override
    public void sdkBindAccount(Activity activity, String bindType, Object callback) {
        log.print("sdkBindAccount called.");
        // Unlike the other null checks, an empty bindType string is also rejected.
        if (activity == null || callback == null || TextUtils.isEmpty(bindType)) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkBindAccount api.");
        }
        // The callback is stored before the state checks, so the registry already holds it when
        // the error result is posted with code 10005.
        callbackRegistry.setBindCallback(callback);
        if (!getInitialized()) {
            Bus.getDefault().post(BindResult.ofCode(10005, "sdk not initial."));
            return;
        } else if (!getLoggedIn()) {
            Bus.getDefault().post(BindResult.ofCode(10005, "sdk not login."));
            return;
        }
        // Binding needs both init and login; only then does AccountFlow run the bind callback with
        // the requested type.
        AccountFlow.runWith(activity, new BindAccountCallback(this, activity, bindType));
    }

    @Override
    public void sdkGameExit(Activity activity, Object object) {
        log.print("sdkGameExit called.");
        if (activity == null || object == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkGameExit api.");
        }
        // The exit callback is stored, then GameSdkProxy runs the exit handling; there is no init
        // or login check here.
        callbackRegistry.setExitCallback(object);
        lifecycleDispatcher.exitGame(activity);
    }

    @Override
    public String sdkGetConfig(Activity activity) {
        log.print("sdkGetConfig called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkGetConfig api.");
        }
        // Returns the config provider's toString; the Activity is checked only for null and not
        // otherwise used.
        return SdkApplication.getConfigProvider().toString();
    }

    @Override
    public void sdkGetNotice(Activity activity, String noticeType, String serverId, Object callback) {
        log.print("sdkGetNotice called.");
        // The callback is not null-checked here, only the Activity and serverId.
        if (activity == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkGetNotice api.");
        }
        callbackRegistry.setNoticeCallback(callback);
        if (!getInitialized()) {
            Bus.getDefault().post(NoticeResult.ofCode(10005, "sdk not initial."));
            return;
        } else if (!getLoggedIn()) {
            Bus.getDefault().post(NoticeResult.ofCode(10005, "sdk not login."));
            return;
        }
        if (noticeManager != null) {
            // This overload passes null as ext to the primary popup request; the five-argument
            // overload passes the caller's ext.
            noticeManager.requestPrimaryPopup(activity, noticeType, serverId, null);
        }
    }

    @Override
    public String sdkGetPushExt(Activity activity) {
        log.print("sdkGetPushExt called.");
        return pushExt;
    }

    @Override
    public String sdkGetShareExt(Activity activity) {
        log.print("sdkGetShareExt called.");
        return shareExt;
    }

    @Override
    public void sdkInit(Activity activity, Object object) {
        log.print("sdkInit called.");
        if (activity == null || object == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkInit api.");
        }
        // The contexts are stored first because getCurrentActivity is read on the next lines.
        appContext = activity.getApplication();
        currentActivity = activity;
        // The ANDROID_ID is read only when none has been stored yet, so the first value stays for
        // later runs.
        if (TextUtils.isEmpty(SessionStore.getSdkAndroidId())) {
            SessionStore.setSdkAndroidId(Settings.Secure.getString(getCurrentActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        // A new OnlineSession is created on every sdkInit call, and the foreground listener is
        // registered with the observer for this Activity.
        sessionManager = new OnlineSession(activity);
        ActivityObserver.of(activity).register(activityListener);

        callbackRegistry.setInitCallback(object);
        // The tracker is initialized before the first event, CODE_110, is sent through
        // RetryLauncher.
        EventTracker.init(activity);
        RetryLauncher.launch(SdkVersion.ErrorCode.CODE_110);

        // Any current user is cleared at init, so a user is set again only by a later login flow
        // or diyResetUser.
        SessionStore.clearCurrentUser();
        FacebookManager.getInstance().initialize(activity.getApplicationContext());
        GoogleSignInManager.getInstance().init(activity.getApplicationContext());
        // The launch Intent is handled for both share and push data, in the same way
        // sdkOnNewIntent handles later Intents.
        IntentHandler.handleIntent(activity.getIntent());
        PushManager.handleIntent(activity.getIntent());

        // Remove a downloaded update package once the installed version differs from it
        try {
            // Example: a stored update version of "1.2" with an installed version of "1.3" deletes
            // the file at the stored path, while equal versions keep it.
            if (!TextUtils.isEmpty(SessionStore.getUpdateApkVersion())) {
                String versionName = AppUtils.getAppVersionName(activity.getPackageName());
                if (!SessionStore.getUpdateApkVersion().equals(versionName)) {
                    FileUtils.deleteFile(SessionStore.getUpdateApkPath());
                }
            }
        } catch (Exception e) {
            // Any failure during the cleanup is only printed, so init goes on to start the account
            // flow.
            e.printStackTrace();
        }

        // The init flow starts last, after every manager and listener above has been set up.
        AccountFlow.run(activity, new InitCallback(this, activity));
    }

    @Override
    public void sdkLogin(Activity activity, Object object) {
        log.print("sdkLogin called.");
        if (activity == null || object == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkLogin api.");
        }
        // Parks the request when not initialized and sets diyPending false so the replay chooses
        // sdkLogin. Example: diyLogin then sdkLogin before init replays only sdkLogin; in the
        // reverse order diyPending ends true and only diyLogin is replayed.
        if (!getInitialized()) {
            loginPending = true;
            pendingActivity = activity;
            pendingLoginCallback = object;
            diyPending = false;
            return;
        }
        loginPending = false;
        // The login callback is stored only once init is done; a parked request is stored in
        // pendingLoginCallback instead.
        callbackRegistry.setLoginCallback(object);
        setLoggedIn(false);
        sessionManager.reset();
        SessionStore.setPopupShown(false);
        AccountFlow.run(activity, new LoginCallback(this, activity));
    }

    @Override
    public void sdkLogout(Activity activity) {
        // The persisted logout flag is set before the login state is cleared and the social logins
        // are signed out, and an EmptyResult is then posted on the Bus.
        SessionStore.setLogout(true);
        setLoggedIn(false);
        sessionManager.reset();
        SessionStore.setPopupShown(false);
        SocialLoginManager.getInstance().logoutAll(activity);
        Bus.getDefault().post(new com.fennotix.sdk.us.internal.model.EmptyResult());
    }

    @Override
    public void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        log.print("sdkOnActivityResult called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnActivityResult api.");
        }
        // GameSdkProxy gets the result first; the posted ActivityResultData then reaches any Bus
        // receivers.
        lifecycleDispatcher.dispatchActivityResult(activity, requestCode, resultCode, intent);
        Bus.getDefault().post(new ActivityResultData(requestCode, resultCode, intent, activity));
    }

    @Override
    public void sdkOnConfigurationChanged(Activity activity, Configuration configuration) {
        log.print("sdkOnConfigurationChanged called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnConfigurationChanged api.");
        }
        lifecycleDispatcher.dispatchConfigurationChanged(activity, configuration);
    }

    @Override
    public void sdkOnCreate(Activity activity) {
        log.print("sdkOnCreate called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnCreate api.");
        }
        lifecycleDispatcher.dispatchOnCreate(activity);
    }

    @Override
    public void sdkOnDestroy(Activity activity) {
        log.print("sdkOnDestroy called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnDestroy api.");
        }
        lifecycleDispatcher.dispatchOnDestroy(activity);
        // Teardown runs only when the Activity is finishing: the registry is cleared and it and
        // this object are unregistered from the Bus, so later posted results no longer reach them.
        if (activity != null && activity.isFinishing()) {
            // The null check on callbackRegistry gates the whole teardown, including unregistering
            // the login and bind managers.
            if (callbackRegistry != null) {
                callbackRegistry.clear();
                Bus.getDefault().unregister(callbackRegistry);
                Bus.getDefault().unregister(this);
                SocialLoginManager.getInstance().unregisterBus(activity);
                BindOrLoginManager.getInstance().unregisterBus(activity);
            }
        }
    }

    @Override
    public void sdkOnNewIntent(Activity activity, Intent intent) {
        log.print("sdkOnNewIntent called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnNewIntent api.");
        }
        IntentHandler.handleIntent(intent);
        PushManager.handleIntent(intent);
        lifecycleDispatcher.dispatchNewIntent(activity, intent);
    }

    @Override
    public void sdkOnPause(Activity activity) {
        log.print("sdkOnPause called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnPause api.");
        }
        lifecycleDispatcher.dispatchOnPause(activity);
        Bus.getDefault().post(new ActivityPauseEvent(activity));
    }

    @Override
    public void sdkOnRestart(Activity activity) {
        log.print("sdkOnRestart called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnRestart api.");
        }
        lifecycleDispatcher.dispatchOnRestart(activity);
    }

    @Override
    public void sdkOnResume(Activity activity) {
        log.print("sdkOnResume called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnResume api.");
        }
        lifecycleDispatcher.dispatchOnResume(activity);
        Bus.getDefault().post(new ActivityResumeEvent(activity));
    }

    @Override
    public void sdkOnStart(Activity activity) {
        log.print("sdkOnStart called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnStart api.");
        }
        lifecycleDispatcher.dispatchOnStart(activity);
    }

    @Override
    public void sdkOnStop(Activity activity) {
        log.print("sdkOnStop called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnStop api.");
        }
        lifecycleDispatcher.dispatchOnStop(activity);
        // Same teardown as sdkOnDestroy, plus a session reset, done here when a finishing Activity
        // stops.
        if (activity != null && activity.isFinishing()) {
            if (callbackRegistry != null) {
                sessionManager.reset();
                callbackRegistry.clear();
                Bus.getDefault().unregister(callbackRegistry);
                Bus.getDefault().unregister(this);
                SocialLoginManager.getInstance().unregisterBus(activity);
                BindOrLoginManager.getInstance().unregisterBus(activity);
            }
        }
    }

    @Override
    public void sdkPay(Activity activity, Object payInfo, Object callback) {
        log.print("sdkPay called.");
        if (activity == null || payInfo == null || callback == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkPay api.");
        }
        // The pay callback is stored before the checks, so a not-initialized or not-logged-in
        // error reaches it as a PayResult with code 10005.
        callbackRegistry.setPayCallback(callback);
        if (!getInitialized()) {
            Bus.getDefault().post(PayResult.ofCode(10005, "sdk not initial."));
            return;
        } else if (!getLoggedIn()) {
            Bus.getDefault().post(PayResult.ofCode(10005, "sdk not login."));
            return;
        }
        // The pay info is passed as it is to PayCallback; no type check is made here.
        AccountFlow.runWith(activity, new PayCallback(this, activity, payInfo));
    }

    @Override
    public void sdkSetLang(String lang) {
        log.print("langCode called.\nlangCode --> " + lang);
        // An empty code or "auto" leaves the stored language code unchanged.
        if (TextUtils.isEmpty(lang) || lang.equals("auto")) {
            return;
        }
        SessionStore.setLanguageCode(lang);
    }

    @Override
    public void sdkSetPushCallback(Object object) {
        log.print("sdkSetPushCallback called.");
        // A null callback, or a call before the registry exists, leaves any earlier push token
        // callback in place.
        if (object != null && callbackRegistry != null) {
            callbackRegistry.setPushTokenCallback(object);
        }
    }

    @Override
    public void sdkShareLink(Activity activity, int shareType, String shareMsg) {
        log.print("sdkShareLink called.\nshareType --> " + shareType + "\nshareMsg --> " + shareMsg);
        // No init or login check; sharing goes straight to IntentHandler.
        IntentHandler.shareLink(activity, shareType, shareMsg);
    }

    @Override
    public void sdkSharePhoto(Activity ctx, String photoPath, Object callback) {
        log.print("sdkSharePhoto called.\nphotoPath --> " + photoPath);
        // The photo callback is stored before sharing, with no null or init check.
        callbackRegistry.setSharePhotoCallback(callback);
        IntentHandler.sharePhoto(ctx, photoPath);
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId) {
        log.print("sdkShowNotice not callback called.");
        if (activity == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkShowNotice api.");
        }
        // This overload has no callback, so a missing init or login just returns with no result.
        if (!getInitialized()) {
            return;
        }
        if (!getLoggedIn()) {
            return;
        }
        if (noticeManager != null) {
            noticeManager.requestSecondaryPopup(activity, noticeType, serverId, null);
        }
    }

    @Override
    public void sdkSubmitInfo(Activity activity, Object roleInfo, Object callback) {
        log.print("sdkSubmitInfo called.");
        if (activity == null || roleInfo == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkSubmitInfo api.");
        }
        // The callback is not null-checked; it is stored before the state checks so the error
        // SubmitResult can be delivered.
        callbackRegistry.setSubmitCallback(callback);
        if (!getInitialized()) {
            Bus.getDefault().post(SubmitResult.ofCode(10005, "sdk not initial."));
            return;
        } else if (!getLoggedIn()) {
            Bus.getDefault().post(SubmitResult.ofCode(10005, "sdk not login."));
            return;
        }
        // roleInfo is cast to HashMap<String, String>, so an object of another type throws
        // ClassCastException here.
        lifecycleDispatcher.submitRoleInfo(activity, (HashMap<String, String>) roleInfo);
    }

    @Override
    public void sdkSwitchAccount(Activity activity, Object object) {
        log.print("sdkSwitchAccount called.");
        if (activity == null || object == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkSwitchAccount api.");
        }
        callbackRegistry.setSwitchCallback(object);
        // Switching requires only init, not login; login state is then cleared before the switch
        // flow starts.
        if (!getInitialized()) {
            Bus.getDefault().post(SwitchResult.ofCode(10005, "sdk not initial."));
            return;
        }
        setLoggedIn(false);
        sessionManager.reset();
        SessionStore.setPopupShown(false);
        AccountFlow.runWith(activity, new SwitchAccountCallback(this, activity));
    }

    @Override
    public void sdkToHelpCenter(Activity activity) {
        log.print("sdkToHelpCenter called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkToHelpCenter api.");
        }
        // Only a logged-in user can open the help center; otherwise the call returns silently.
        if (!getLoggedIn()) {
            return;
        }
        AlbumPickActivity.picNums = 1;
        // A dialog that is still showing is dismissed first, so at most one help center dialog is
        // shown.
        if (helpCenterDialog != null && helpCenterDialog.isShowing()) {
            helpCenterDialog.dismiss();
        }
        String url = buildHelpCenterUrl();
        // When no URL can be built, no new dialog opens, and any earlier dialog has already been
        // dismissed above.
        if (!TextUtils.isEmpty(url)) {
            helpCenterDialog = null;
            helpCenterDialog = new HelpCenterDialog(activity, url);
            helpCenterDialog.show();
        }
    }

    /**
     * Builds the help center URL by collecting query parameters in a map and passing them with the
     * stored help URL to TUtils.getUrl; it reads the current user's name, id and token, so a user
     * must be set.
     */
    private String buildHelpCenterUrl() {
        HashMap<String, String> headers = new HashMap<>();
        try {
            headers.put("pid", SessionStore.getAppChannel());
            headers.put("gid", SessionStore.getGameId());
            headers.put("refer", SessionStore.getRefer());
            headers.put("duid", Dev.getDevId(TinySdkImpl.getAppContext()));
            headers.put("version", AppUtils.getAppVersionName(TinySdkImpl.getCurrentActivity().getPackageName()));
            headers.put("sdkver", "2.0.1");
            // Time is sent in whole seconds: 1700000000123 ms becomes "1700000000".
            headers.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            headers.put("dsid", SessionStore.getServerId());
            headers.put("drid", SessionStore.getRoleId());
            headers.put("uname", SessionStore.getCurrentUser().getUserName());
            headers.put("uid", SessionStore.getCurrentUser().getUserId());
            headers.put("token", SessionStore.getCurrentUser().getToken());
            headers.put("os", "1");
            headers.put("brand", DeviceUtils.getManufacturer());
            headers.put("model", DeviceUtils.getModel());
            headers.put("sysver", SdkVersion.OS_RELEASE);
            headers.put("language", SessionStore.getLanguageCode());
            // Device details are sent encrypted in the "dinfo" parameter
            JSONObject dinfoData = new JSONObject();
            dinfoData.put("mac", Dev.getMacAddress(TinySdkImpl.getAppContext()));
            dinfoData.put("imei", Dev.getPhoneIMEI(TinySdkImpl.getAppContext()));
            dinfoData.put("language", SessionStore.getLanguageCode());
            dinfoData.put("idfa", "");
            dinfoData.put("idfv", "");
            dinfoData.put("duid", Dev.getDevId(TinySdkImpl.getAppContext()));
            // The JSON string is encrypted with the key from SessionStore, and the resulting text
            // is stored as the single dinfo parameter.
            headers.put("dinfo", TNEncrypt.encryptDInfo(SessionStore.getDinfoKey(), dinfoData.toString()));
            // With an empty help URL the method falls through to null even though every parameter
            // was built.
            if (!TextUtils.isEmpty(SessionStore.getHelpUrl()))
                return TUtils.getUrl(SessionStore.getHelpUrl(), headers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void sdkTrackAds(String adName, int evType) {
        log.print("sdkTrackAds called.\nadsId --> " + adName + "\nstepId --> " + evType);
        // The ad name and step id are handed to RetryLauncher without any init check.
        RetryLauncher.launchAds(adName, evType);
    }

    @Override
    public void sdkTrackEv(int evType) {
        log.print("sdkTrackEv called.\nevId --> " + evType);
        // Same path as the two-argument overload below, but without a message.
        RetryLauncher.launch(evType);
    }

    @Override
    public void setLogoutCallback(Object logoutCallback) {
        log.print("setLogoutCallback called.");
        if (logoutCallback == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check setLogoutCallback api.");
        }
        // The logout callback is required; null throws instead of clearing an earlier one.
        callbackRegistry.setLogoutCallback(logoutCallback);
    }

    /**
     * The static setters and flag accessors synchronize on the class, while getCurrentActivity and
     * getAppContext read their fields without locking.
     */
    public static synchronized void setShareExt(String ext) {
        shareExt = ext;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static synchronized void setInitialized(boolean v) {
        initialized = v;
    }

    public static synchronized void setLoggedIn(boolean v) {
        loggedIn = v;
    }

    public static synchronized boolean getLoginPending() {
        return loginPending;
    }

    public static synchronized void setLoginPending(boolean v) {
        loginPending = v;
    }

    public static synchronized boolean getInitialized() {
        return initialized;
    }

    public static synchronized boolean getLoggedIn() {
        return loggedIn;
    }

    @Override
    public void sdkTrackEv(int evType, String message) {
        log.print("sdkTrackEv called.\nevId --> " + evType + "\nmsg --> " + message);
        RetryLauncher.launchWithData(evType, message);
    }

    // Replays a login that was requested before initialization finished
    void resumePendingLogin() {
        // A replayed call goes back through the public login method, which parks it again if init
        // is still not marked done.
        if (pendingActivity != null) {
            if (diyPending) {
                if (pendingDiyCallback != null) {
                    diyLogin(pendingActivity, loginType, pendingDiyCallback);
                }
            } else if (pendingLoginCallback != null) {
                sdkLogin(pendingActivity, pendingLoginCallback);
            }
        }
        // The slots are cleared after the replay in every case, so each parked request is replayed
        // at most once.
        pendingActivity = null;
        pendingLoginCallback = null;
        pendingDiyCallback = null;
        diyPending = false;
    }

    public static synchronized void setPushExt(String ext) {
        pushExt = ext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Receives ToBindEvent on the main thread and starts a "bind_all" bind on the Activity stored
     * at init.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onToBindEvent(ToBindEvent event) {
        log.print("onToBindEv.");
        lifecycleDispatcher.dispatchBindAccount(currentActivity, "bind_all");
    }

    /**
     * Overload with ext and no callback: silent returns when not initialized or not logged in,
     * then a secondary popup request with ext.
     */
    @Override
    public void sdkShowNotice(Activity ctx, String noticeType, String serverId, String ext) {
        log.print("sdkShowNotice not callback called.");
        if (ctx == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkShowNotice api.");
        }
        if (!getInitialized()) {
            return;
        }
        if (!getLoggedIn()) {
            return;
        }
        if (noticeManager != null) {
            noticeManager.requestSecondaryPopup(ctx, noticeType, serverId, ext);
        }
    }

    /**
     * Same as the four-argument sdkGetNotice, but the caller's ext is passed on to the primary
     * popup request.
     */
    @Override
    public void sdkGetNotice(Activity ctx, String noticeType, String serverId, String ext, Object cb) {
        log.print("sdkGetNotice called.");
        if (ctx == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkGetNotice api.");
        }
        callbackRegistry.setNoticeCallback(cb);
        if (!getInitialized()) {
            Bus.getDefault().post(NoticeResult.ofCode(10005, "sdk not initial."));
            return;
        } else if (!getLoggedIn()) {
            Bus.getDefault().post(NoticeResult.ofCode(10005, "sdk not login."));
            return;
        }
        if (noticeManager != null) {
            noticeManager.requestPrimaryPopup(ctx, noticeType, serverId, ext);
        }
    }

    /**
     * Stores a notice-show callback, so errors are posted as NoticeInfoResult rather than
     * NoticeResult; the popup gets null ext.
     */
    @Override
    public void sdkShowNotice(Activity ctx, String noticeType, String serverId, Object cb) {
        log.print("sdkShowNotice called.");
        if (ctx == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkShowNotice api.");
        }
        callbackRegistry.setNoticeShowCallback(cb);
        if (!getInitialized()) {
            Bus.getDefault().post(NoticeInfoResult.ofCode(10005, "sdk not initial."));
            return;
        } else if (!getLoggedIn()) {
            Bus.getDefault().post(NoticeInfoResult.ofCode(10005, "sdk not login."));
            return;
        }
        if (noticeManager != null) {
            noticeManager.requestSecondaryPopup(ctx, noticeType, serverId, null);
        }
    }

    /**
     * Same as the previous overload, but passes the caller's ext on to the secondary popup
     * request.
     */
    @Override
    public void sdkShowNotice(Activity ctx, String noticeType, String serverId, String ext, Object cb) {
        log.print("sdkShowNotice called.");
        if (ctx == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkShowNotice api.");
        }
        callbackRegistry.setNoticeShowCallback(cb);
        if (!getInitialized()) {
            Bus.getDefault().post(NoticeInfoResult.ofCode(10005, "sdk not initial."));
            return;
        } else if (!getLoggedIn()) {
            Bus.getDefault().post(NoticeInfoResult.ofCode(10005, "sdk not login."));
            return;
        }
        if (noticeManager != null) {
            noticeManager.requestSecondaryPopup(ctx, noticeType, serverId, ext);
        }
    }
}

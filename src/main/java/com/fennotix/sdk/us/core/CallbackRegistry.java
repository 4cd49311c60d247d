/*
 * Receives SDK result events from the XBus and forwards each one, by reflection, to the callback
 * object the game stored for that kind of call. Each handler logs the event, returns early if no
 * callback is stored, and usually picks onSuccess when getRet() is 0 and onFail(code, message)
 * otherwise. Login-type successes also update shared login state in TinySdkImpl and SessionStore
 * before the game is called. A successful init starts ExitController with a
 * RegistryFinishListener, whose finish path ends in completeInit. clear() drops every callback and
 * the sdk reference.
 */
package com.fennotix.sdk.us.core;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.us.result.BindResult;
import com.fennotix.sdk.us.login.callback.BindOrLoginManager;
import com.fennotix.sdk.us.login.callback.SocialLoginManager;
import com.fennotix.sdk.us.result.ProductDetailResult;
import com.fennotix.sdk.us.result.InitResult;
import com.fennotix.sdk.us.result.LoginResult;
import com.fennotix.sdk.us.result.PayResult;
import com.fennotix.sdk.us.result.LogoutResult;
import com.fennotix.sdk.us.result.SwitchResult;
import com.fennotix.sdk.us.result.ExitResult;
import com.fennotix.sdk.us.result.SubmitResult;
import com.fennotix.sdk.us.result.NoticeInfoResult;
import com.fennotix.sdk.us.result.NoticeResult;
import com.fennotix.sdk.us.result.PushTokenResult;
import com.fennotix.sdk.us.result.UserInfoResult;
import com.fennotix.sdk.us.result.ShareResult;
import com.fennotix.sdk.us.core.helper.UctTipHelper;
import com.fennotix.sdk.us.retry.EventTracker;
import com.fennotix.sdk.us.retry.RetryLauncher;
import com.fennotix.sdk.us.login.init.InitManager;
import com.fennotix.sdk.us.splash.exit.ExitController;
import com.fennotix.sdk.us.share.IntentHandler;
import com.fennotix.sdk.us.push.PushManager;
import com.fennotix.sdk.us.result.DiyLoginResult;

import org.json.JSONObject;

/**
 * 各种api回调结果的接收类：通过XBus事件接收不同类型的结果（如InitResult、SwitchResult等），
 * 不同的事件有不同的事件处理方法，并将返回结果通过反射传递给游戏调用sdk时传进来的回调对象callback。
 */
public class CallbackRegistry {

    /**
     * Used to resume a deferred login and to clear the session on exit; clear() sets it to null,
     * and completeInit checks for null before use.
     */
    private TinySdkImpl sdk;

    /**
     * Callback fields hold untyped game objects whose methods are looked up by name when an event
     * arrives, so each object must expose methods with the names and argument counts used in the
     * handlers below.
     */
    private Object initCallback;

    private Object logoutCallback;

    private Object loginCallback;

    private Object switchCallback;

    private Object payCallback;

    private Object exitCallback;

    private Object bindCallback;

    private Object submitCallback;

    private Object noticeShowCallback;

    private Object noticeCallback;

    private Object productDetailCallback;

    private Object pushTokenCallback;

    private Object diyLoginCallback;

    private Object diyBindLoginCallback;

    private Object sharePhotoCallback;

    /**
     * Created by RegistryFinishListener.onFinish after the exit check finishes; it stays null
     * until then.
     */
    UctTipHelper uctTipHelper;

    CallbackRegistry(TinySdkImpl sdk) {
        this.sdk = sdk;
    }

    /**
     * Each setter replaces any previously stored callback, so only the latest registration for a
     * call type receives results.
     */
    void setExitCallback(Object exitCallback) {
        this.exitCallback = null;
        this.exitCallback = exitCallback;
    }

    void setDiyBindLoginCallback(Object diyBindLoginCallback) {
        this.diyBindLoginCallback = null;
        this.diyBindLoginCallback = diyBindLoginCallback;
    }

    void setNoticeCallback(Object noticeCallback) {
        this.noticeCallback = null;
        this.noticeCallback = noticeCallback;
    }

    void setProductDetailCallback(Object productDetailCallback) {
        this.productDetailCallback = null;
        this.productDetailCallback = productDetailCallback;
    }

    void setInitCallback(Object initCallback) {
        this.initCallback = null;
        this.initCallback = initCallback;
    }

    void setLoginCallback(Object loginCallback) {
        this.loginCallback = null;
        this.loginCallback = loginCallback;
    }

    void setPayCallback(Object payCallback) {
        this.payCallback = null;
        this.payCallback = payCallback;
    }

    void setLogoutCallback(Object logoutCallback) {
        this.logoutCallback = null;
        this.logoutCallback = logoutCallback;
    }

    void setPushTokenCallback(Object pushTokenCallback) {
        this.pushTokenCallback = null;
        this.pushTokenCallback = pushTokenCallback;
    }

    void setSharePhotoCallback(Object sharePhotoCallback) {
        this.sharePhotoCallback = null;
        this.sharePhotoCallback = sharePhotoCallback;
    }

    void setSubmitCallback(Object submitCallback) {
        this.submitCallback = null;
        this.submitCallback = submitCallback;
    }

    void setNoticeShowCallback(Object noticeShowCallback) {
        this.noticeShowCallback = null;
        this.noticeShowCallback = noticeShowCallback;
    }

    void setSwitchCallback(Object switchCallback) {
        this.switchCallback = null;
        this.switchCallback = switchCallback;
    }

    void setDiyLoginCallback(Object diyLoginCallback) {
        this.diyLoginCallback = null;
        this.diyLoginCallback = diyLoginCallback;
    }


    void setBindCallback(Object bindCallback) {
        this.bindCallback = null;
        this.bindCallback = bindCallback;
    }

    /**
     * Reached from RegistryFinishListener directly, or through the tip listeners once a user-type
     * tip closes. The initialized flag is set before any pending login resumes, and the pending
     * flag is cleared only when sdk is non-null, so after clear() a pending login stays marked.
     */
    final void completeInit() {
        TinySdkImpl.setInitialized(true);
        if (TinySdkImpl.getLoginPending()) {
            if (sdk != null) {
                sdk.resumePendingLogin();
                TinySdkImpl.setLoginPending(false);
            }
        }
        // Token fetch and bus registration of both managers run on every completion, whether or
        // not a login was pending.
        PushManager.getInstance().fetchToken();
        SocialLoginManager.getInstance().registerBus();
        BindOrLoginManager.getInstance().registerBus();
    }

    /**
     * After this, most handlers only log because their callback is null, and onExitEvent takes its
     * no-callback branch.
     */
    void clear() {
        initCallback = null;
        logoutCallback = null;
        loginCallback = null;
        switchCallback = null;
        payCallback = null;
        exitCallback = null;
        bindCallback = null;
        submitCallback = null;
        noticeShowCallback = null;
        noticeCallback = null;
        productDetailCallback = null;
        pushTokenCallback = null;
        diyLoginCallback=null;
        diyBindLoginCallback=null;
        sharePhotoCallback = null;
        sdk = null;
    }
    /**
     * The initializing flag is reset only when an init callback exists, so an init result with no
     * callback leaves InitManager still marked as initializing. On success, ExitController starts
     * after the game's onSuccess returns; on failure, CODE_112 and the message go to RetryLauncher
     * before onFail.
     */
    @BusReceiver
    public void onInitEvent(InitResult event) {
        TinySdkImpl.log.print("onInitEvent --> " + event.toString());
        if (initCallback == null) return;
        InitManager.setInitializing(false);
        if (event.getRet() == 0) {
            EventTracker.sdkInit();
            RetryLauncher.launch(SdkVersion.ErrorCode.CODE_111);
            // The payload is a hand-built JSON string with each value escaped and wrapped by
            // JSONObject.quote, e.g. device id abc and info x give
            // {"sdkDeviceId":"abc","info":"x"}.
            ReflectUtils.reflect(initCallback).method("onSuccess", "{\"sdkDeviceId\":" + JSONObject.quote(Dev.getDevId(null)) + ",\"info\":" + JSONObject.quote(event.getInitInfo()) + "}");
            ExitController.start(new RegistryFinishListener(this));
        } else {
            RetryLauncher.launchWithData(SdkVersion.ErrorCode.CODE_112, event.getInitMsg());
            ReflectUtils.reflect(initCallback).method("onFail", event.getInitCode(), event.getInitMsg());
        }
    }

    /**
     * On success, login state is set, the login event is tracked, CODE_126 is launched and
     * IntentHandler is flushed, all before the game's onSuccess runs; on failure, CODE_127 goes to
     * RetryLauncher with the message.
     */
    @BusReceiver
    public void onLoginEvent(LoginResult o) {
        TinySdkImpl.log.print("onLoginEvent --> " + o.toString());
        if (loginCallback == null) return;
        if (o.getRet() == 0) {
            TinySdkImpl.setLoggedIn(true);
            SessionStore.setLogout(false);
            EventTracker.login();
            RetryLauncher.launch(SdkVersion.ErrorCode.CODE_126);
            IntentHandler.flush();
            ReflectUtils.reflect(loginCallback).method("onSuccess", o.getUserInfo());
        } else {
            RetryLauncher.launchWithData(SdkVersion.ErrorCode.CODE_127, o.getLoginMsg());
            ReflectUtils.reflect(loginCallback).method("onFail", o.getLoginCode(), o.getLoginMsg());
        }
    }

    /**
     * The same state updates and retry codes as login, except that no EventTracker login event is
     * recorded.
     */
    @BusReceiver
    public void onSwitchEvent(SwitchResult o) {
        TinySdkImpl.log.print("onSwitchEvent --> " + o.toString());
        if (switchCallback == null) return;
        if (o.getRet() == 0) {
            TinySdkImpl.setLoggedIn(true);
            SessionStore.setLogout(false);
            RetryLauncher.launch(SdkVersion.ErrorCode.CODE_126);
            IntentHandler.flush();
            ReflectUtils.reflect(switchCallback).method("onSuccess", o.getUserInfo());
        } else {
            RetryLauncher.launchWithData(SdkVersion.ErrorCode.CODE_127, o.getSwitchMsg());
            ReflectUtils.reflect(switchCallback).method("onFail", o.getSwitchCode(), o.getSwitchMsg());
        }
    }

    /**
     * The event's contents are not read; the callback's onLogout is called with no arguments, and
     * no login state changes here.
     */
    @BusReceiver
    public void onLogoutEvent(LogoutResult o) {
        TinySdkImpl.log.print("onLogoutEvent");
        if (logoutCallback == null) return;
        ReflectUtils.reflect(logoutCallback).method("onLogout");
    }

    /**
     * Pay, bind, submit, notice and share handlers only relay: ret 0 goes to onSuccess with the
     * info, any other value to onFail with code and message, and no SDK state changes.
     */
    @BusReceiver
    public void onPayEvent(PayResult o) {
        TinySdkImpl.log.print("onPayEvent --> " + o.toString());
        if (payCallback == null) return;
        if (o.getRet() == 0) {
            ReflectUtils.reflect(payCallback).method("onSuccess", o.getPayInfo());
        } else {
            ReflectUtils.reflect(payCallback).method("onFail", o.getPayCode(), o.getPayMsg());
        }
    }

    /**
     * With no exit callback, the current activity is finished and the process exits with status 1,
     * but only if a current activity exists; otherwise the event is dropped. Ret 0 and 2 both
     * clear the session and report onSuccess, and any other ret reports onFail without clearing.
     */
    @BusReceiver
    public void onExitEvent(ExitResult o) {
        TinySdkImpl.log.print("onExitEvent --> " + o.toString());
        if (exitCallback == null) {
            // 游戏未设置退出回调时直接结束进程
            if (null != TinySdkImpl.getCurrentActivity()) {
                TinySdkImpl.getCurrentActivity().finish();
                System.exit(1);
            }
        } else {
            if (o.getRet() == 0) {
                sdk.sessionManager.clear();
                ReflectUtils.reflect(exitCallback).method("onSuccess", o.getExitInfo());
            } else if (o.getRet() == 2) {
                sdk.sessionManager.clear();
                ReflectUtils.reflect(exitCallback).method("onSuccess", o.getExitInfo());
            } else {
                ReflectUtils.reflect(exitCallback).method("onFail", o.getExitCode(), o.getExitMsg());
            }
        }
    }

    @BusReceiver
    public void onBindEvent(BindResult o) {
        TinySdkImpl.log.print("onBindEvent --> " + o.toString());
        if (bindCallback == null) return;
        if (o.getRet() == 0) {
            ReflectUtils.reflect(bindCallback).method("onSuccess", o.getBindInfo());
        } else {
            ReflectUtils.reflect(bindCallback).method("onFail", o.getBindCode(), o.getBindMsg());
        }
    }

    @BusReceiver
    public void onSubmitEvent(SubmitResult o) {
        TinySdkImpl.log.print("onSubmitEvent --> " + o.toString());
        if (submitCallback == null) return;
        if (o.getRet() == 0) {
            ReflectUtils.reflect(submitCallback).method("onSuccess", o.getSubmitInfo());
        } else {
            ReflectUtils.reflect(submitCallback).method("onFail", o.getSubmitCode(), o.getSubmitMsg());
        }
    }

    @BusReceiver
    public void onShowNoticeEvent(NoticeInfoResult o) {
        TinySdkImpl.log.print("onShowNoticeEvent --> " + o.toString());
        if (noticeShowCallback == null) return;
        if (o.getRet() == 0) {
            ReflectUtils.reflect(noticeShowCallback).method("onSuccess", o.getNoticeInfo());
        } else {
            ReflectUtils.reflect(noticeShowCallback).method("onFail", o.getNoticeCode(), o.getNoticeMsg());
        }
    }

    @BusReceiver
    public void onGetNoticeEvent(NoticeResult o) {
        TinySdkImpl.log.print("onGetNoticeEvent --> " + o.toString());
        if (noticeCallback == null) return;
        if (o.getRet() == 0) {
            ReflectUtils.reflect(noticeCallback).method("onSuccess", o.getNoticeInfo());
        } else {
            ReflectUtils.reflect(noticeCallback).method("onFail", o.getNoticeCode(), o.getNoticeMsg());
        }
    }

    /**
     * No ret check: the text is always passed to onSuccess.
     */
    @BusReceiver
    public void onGetProductDetailEvent(ProductDetailResult o) {
        TinySdkImpl.log.print("onGetProductDetailEvent --> " + o.toString());
        if (productDetailCallback == null) return;
        ReflectUtils.reflect(productDetailCallback).method("onSuccess", o.getText());
    }

    /**
     * No ret check: the text is always passed to onGetPushToken, and completeInit starts the token
     * fetch.
     */
    @BusReceiver
    public void onPushGetTokenEvent(PushTokenResult o) {
        TinySdkImpl.log.print("onPushGetTokenEvent --> " + o.toString());
        if (pushTokenCallback == null) return;
        ReflectUtils.reflect(pushTokenCallback).method("onGetPushToken", o.getText());
    }

    /**
     * The success path matches login's state updates but launches no retry code, and failure
     * reports onFail without a retry launch.
     */
    @BusReceiver
    public void onDiyLoginEvent(DiyLoginResult o) {
        TinySdkImpl.log.print("onDiyLoginEvent --> " + o.toString());
        if (diyLoginCallback == null) return;
        if (o.getRet() == 0) {
            TinySdkImpl.setLoggedIn(true);
            SessionStore.setLogout(false);
            EventTracker.login();
            IntentHandler.flush();
            ReflectUtils.reflect(diyLoginCallback).method("onSuccess", o.getUserInfo());
        } else {
            ReflectUtils.reflect(diyLoginCallback).method("onFail", o.getLoginCode(), o.getLoginMsg());
        }
    }

    /**
     * IntentHandler is flushed before either branch; ret 1 goes to onBindSucc, and every other
     * value goes to onLoginSucc with the user info.
     */
    @BusReceiver
    public void onDiyBindAndLoginEvent(UserInfoResult o) {
        TinySdkImpl.log.print("onDiyBindAndLoginEvent --> " + o.toString());
        if (diyBindLoginCallback == null) return;
        IntentHandler.flush();
        if (o.getRet() == 1) {
            ReflectUtils.reflect(diyBindLoginCallback).method("onBindSucc", o.getUserInfo());
        } else {
            ReflectUtils.reflect(diyBindLoginCallback).method("onLoginSucc", o.getUserInfo());
        }
    }

    @BusReceiver
    public void onSharePhotoEvent(ShareResult o) {
        TinySdkImpl.log.print("onSharePhotoEvent --> " + o.toString());
        if (sharePhotoCallback == null) return;
        if (o.getRet() == 0) {
            ReflectUtils.reflect(sharePhotoCallback).method("onSuccess", o.getShareInfo());
        } else {
            ReflectUtils.reflect(sharePhotoCallback).method("onFail", o.getShareCode(), o.getShareMsg());
        }
    }
}

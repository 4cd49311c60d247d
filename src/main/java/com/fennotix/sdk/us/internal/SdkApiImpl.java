/*
 * Implements the game-facing SDK API. init registers the account and payment helpers on the bus
 * and posts a self-request over HTTP; InitCallback routes the reply back here, and every path ends
 * in an internal InitResult event. The @BusReceiver methods take internal init, bind, login,
 * switch, pay, exit and logout events on the main thread, update the static initialized and
 * loggedIn flags, and re-post them as the public result types. Login, switch, bind and pay are
 * refused with code 10005 until init succeeds, and bind and pay also need a login. init must run
 * first, because other methods use the helpers and activity it sets.
 */
package com.fennotix.sdk.us.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennotix.sdk.framework.log.LogFactory;
import com.fennotix.sdk.framework.log.TNLog;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.bind.request.TractiveSelfRequest;
import com.fennotix.sdk.us.account.login.AccountBindManager;
import com.fennotix.sdk.us.internal.activity.ActivityCreated;
import com.fennotix.sdk.us.internal.activity.ActivityDestroyed;
import com.fennotix.sdk.us.internal.activity.ActivityPaused;
import com.fennotix.sdk.us.internal.activity.ActivityRestarted;
import com.fennotix.sdk.us.internal.activity.ActivityResult;
import com.fennotix.sdk.us.internal.activity.ActivityResumed;
import com.fennotix.sdk.us.internal.activity.ActivityStarted;
import com.fennotix.sdk.us.internal.activity.ActivityStopped;
import com.fennotix.sdk.us.internal.activity.ConfigurationChange;
import com.fennotix.sdk.us.internal.activity.IntentActivity;
import com.fennotix.sdk.us.internal.dialog.ExitDialog;
import com.fennotix.sdk.us.internal.model.BindResult;
import com.fennotix.sdk.us.internal.model.ExitResult;
import com.fennotix.sdk.us.internal.model.InitResult;
import com.fennotix.sdk.us.internal.model.LoginResult;
import com.fennotix.sdk.us.internal.model.EmptyResult;
import com.fennotix.sdk.us.internal.model.PayResult;
import com.fennotix.sdk.us.internal.model.SwitchResult;
import com.fennotix.sdk.us.pay.google.flow.GooglePayManager;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.api.PSDKApi;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SdkApiImpl implements PSDKApi {

    private static final String TAG = "own";

    public static TNLog LOG = LogFactory.getLog(TAG, true);

    /**
     * Static, so all instances share it. It is set only when onTInitEvent sees ret 0 and is never
     * cleared in this class.
     */
    private static boolean initialized = false;

    /**
     * Set by a successful login, switch or custom login event and cleared by any logout event.
     */
    private static boolean loggedIn = false;

    /**
     * Blocks overlapping init calls. init sets it, and onTInitEvent clears it when any InitResult
     * arrives, whether success or error.
     */
    private static boolean initInProgress = false;

    /**
     * With 2 retries and a 1000 ms base, the first retry waits 1000 ms and the second 2000 ms; a
     * third non-client failure gives up.
     */
    private static final int MAX_INIT_RETRY = 2;

    private static final int RETRY_DELAY_BASE_MS = 1000;

    /**
     * Counts non-client init failures and is never reset, so once it passes 2, every later such
     * failure reports 10002 at once.
     */
    private int initRetryCount = 0;

    /**
     * Bound to the main looper, so delayed retries run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AccountBindManager accountHelper;

    private GooglePayManager payHelper;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Saved by init and reused when init finishes and when login or switch succeed, to start
     * payment setup.
     */
    Activity activity;

    @Override
    public void init(Activity activity) {
        LOG.print("init called.");
        // A call made while a request is pending returns at once. The flag clears only when an
        // InitResult event arrives.
        if (initInProgress)
            return;
        initInProgress = true;
        this.activity = activity;

        // Each accepted call builds fresh helpers and registers them on the bus before the init
        // request goes out.
        accountHelper = new AccountBindManager(activity);
        payHelper = new GooglePayManager(activity);
        Bus.getDefault().register(accountHelper);
        Bus.getDefault().register(payHelper);
        TractiveSelfRequest request = new TractiveSelfRequest();
        x.http().post(request, new InitCallback(this));
    }

    /**
     * Reads the terms URL from data.uagree.uagree and the privacy URL from data.secret.secret and
     * stores each non-empty one in SessionStore. A missing key or bad JSON is only printed, and
     * the finally block still posts the default InitResult. So once the HTTP call succeeds, init
     * never goes down the retry path.
     */
    void handleInitResponse(HttpResponse result) {
        try {
            JSONObject resultJson = new JSONObject(result.data);
            JSONObject uAgreeJson = resultJson.getJSONObject("uagree");
            String uAgree = uAgreeJson.getString("uagree");
            JSONObject secretJson = resultJson.getJSONObject("secret");
            String secret = secretJson.getString("secret");

            // An empty string leaves any URL stored earlier untouched. For example,
            // {"uagree":{"uagree":""}} keeps the previous terms URL.
            if (!TextUtils.isEmpty(uAgree)) {
                SessionStore.setTermsUrl(uAgree);
            }

            if (!TextUtils.isEmpty(secret)) {
                SessionStore.setPrivacyUrl(secret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            notifyInitFinished();
        }
    }

    /**
     * The default InitResult is handled by onTInitEvent. The activity saved by init is then passed
     * to the payment helper.
     */
    private void notifyInitFinished() {
        Bus.getDefault().post(InitResult.ofDefault());
        payHelper.handleActivityResult(activity);
    }

    void handleInitError(Throwable ex) {
        // A ClientException is reported right away as 10001 with its own message and is never
        // retried.
        if (ex instanceof ClientException) {
            Bus.getDefault().post(InitResult.ofCode(10001, ((ClientException) ex).getErrorMessage()));
        } else {
            // Other failures are retried with a growing delay before giving up.
            initRetryCount += 1;
            // Example: the first failure makes the count 1 and retries after 1 × 1000 = 1000 ms.
            // The second retries after 2000 ms. The third makes the count 3, which is above 2, so
            // it posts 10002 with the exception message.
            if (initRetryCount <= MAX_INIT_RETRY) {
                LOG.print("sdk init fail. do retry, retryTime --> " + initRetryCount);
                handler.postDelayed(new RetryInitTask(this), initRetryCount * RETRY_DELAY_BASE_MS);
            } else
                Bus.getDefault().post(InitResult.ofCode(10002, ex.getMessage()));
        }
    }

    /**
     * Sends a fresh request only. The helpers stay as they are, and initInProgress stays set until
     * a result is posted.
     */
    void retryInit() {
        x.http().post(new TractiveSelfRequest(), new InitCallback(this));
    }

    @Override
    public void login(Activity activity) {
        LOG.print("login called.");
        // Refusals go out as internal result events, so the game gets them through the same bus
        // handlers as real outcomes.
        if (!isInitialized()) {
            Bus.getDefault().post(LoginResult.ofCode(10005, "sdk not initial."));
            return;
        }

        accountHelper.login(activity);
    }

    @Override
    public void switchAccount(Activity activity) {
        LOG.print("switchAccount called.");
        if (!isInitialized()) {
            Bus.getDefault().post(SwitchResult.ofCode(10005, "sdk not initial."));
            return;
        }

        accountHelper.switchAccount(activity);
    }

    @Override
    public void bindAccount(Activity activity, String bindType) {
        LOG.print("bindAccount called.\ntype --> " + bindType);
        if (!isInitialized()) {
            Bus.getDefault().post(BindResult.ofCode(10005, "sdk not initial."));
            return;
        }

        // Binding also needs a login; both refusals use code 10005 and differ only in their
        // message.
        if (!isLoggedIn()) {
            Bus.getDefault().post(BindResult.ofCode(10005, "sdk not login."));
            return;
        }
        accountHelper.bindAccount(activity, bindType);
    }

    @Override
    public void exitGame(Activity activity) {
        LOG.print("exitGame called.");
        // Makes no init check; the user's choice comes back as bus events through
        // ExitDialogListener.
        ExitDialog.showExitDialog(activity, new ExitDialogListener(this));
    }

    @Override
    public void submitInfo(Activity activity, HashMap<String, String> submitInfo) {
        // Only logs the map and sends nothing.
        LOG.print("submitInfo called.\nsubmitInfo --> " + submitInfo.toString());
    }

    @Override
    public String prePay(Activity activity) {
        // Returns null on every call.
        return null;
    }

    @Override
    public void pay(Activity activity, HashMap<String, String> payParams) {
        LOG.print("pay called.\npayParams --> " + payParams.toString());
        // Same gating as bindAccount: init first, then login, each refusal posted as a PayResult
        // with 10005.
        if (!isInitialized()) {
            Bus.getDefault().post(PayResult.ofCode(10005, "sdk not initial."));
            return;
        }

        if (!isLoggedIn()) {
            Bus.getDefault().post(PayResult.ofCode(10005, "sdk not login."));
            return;
        }
        payHelper.submitOrder(activity, payParams);
    }

    @Override
    public void getProductDetail(Activity activity, List<String> list){
        LOG.print("getProductDetail called.");
        // Has no init check, and payHelper is set only by init, so init must have run before this
        // is called.
        payHelper.queryProducts(activity, list);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LOG.print("onActivityResult called.");
        // This and the lifecycle callbacks below do no work themselves: each wraps its arguments
        // in an event and posts it for bus subscribers.
        Bus.getDefault().post(new ActivityResult(requestCode, resultCode, data, activity));
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LOG.print("onConfigurationChanged called.");
        Bus.getDefault().post(new ConfigurationChange(newConfig, activity));
    }

    @Override
    public void onCreate(Activity activity) {
        LOG.print("onCreate called.");
        Bus.getDefault().post(new ActivityCreated(activity));
    }

    @Override
    public void onDestroy(Activity activity) {
        LOG.print("onDestroy called.");
        Bus.getDefault().post(new ActivityDestroyed(activity));
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LOG.print("onNewIntent called.");
        Bus.getDefault().post(new IntentActivity(intent, activity));
    }

    @Override
    public void onPause(Activity activity) {
        LOG.print("onPause called.");
        Bus.getDefault().post(new ActivityPaused(activity));
    }

    @Override
    public void onRestart(Activity activity) {
        LOG.print("onRestart called.");
        Bus.getDefault().post(new ActivityRestarted(activity));
    }

    @Override
    public void onResume(Activity activity) {
        LOG.print("onResume called.");
        Bus.getDefault().post(new ActivityResumed(activity));
    }

    @Override
    public void onStart(Activity activity) {
        LOG.print("onStart called.");
        Bus.getDefault().post(new ActivityStarted(activity));
    }

    @Override
    public void onStop(Activity activity) {
        LOG.print("onStop called.");
        Bus.getDefault().post(new ActivityStopped(activity));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onTInitEvent(InitResult initEv) {
        LOG.print("onTInitEv --> " + initEv.toString());
        // Only ret 0 sets initialized. Any result, including 10001 and 10002, clears
        // initInProgress so init can be called again.
        if (initEv.getRet() == 0) {
            initialized = true;
        }
        initInProgress = false;
        Bus.getDefault().post(new com.fennotix.sdk.us.result.InitResult(initEv));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onTBindEvent(BindResult bindEv) {
        LOG.print("onTBindEv --> " + bindEv.toString());
        Bus.getDefault().post(new com.fennotix.sdk.us.result.BindResult(bindEv));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onTLoginEvent(LoginResult loginEv) {
        LOG.print("onTLogin --> " + loginEv.toString());
        // On ret 0, payment setup starts with the activity saved by init, not the one passed to
        // login.
        if (loginEv.getRet() == 0) {
            loggedIn = true;
            payHelper.startSetup(activity);
        }
        Bus.getDefault().post(new com.fennotix.sdk.us.result.LoginResult(loginEv));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onTSwitchEvent(SwitchResult switchEv){
        LOG.print("onTSwitchEv --> " + switchEv.toString());
        // Handled like a login: ret 0 marks the user logged in and starts payment setup with the
        // saved activity.
        if (switchEv.getRet() == 0){
            loggedIn = true;
            payHelper.startSetup(activity);
        }
        Bus.getDefault().post(new com.fennotix.sdk.us.result.SwitchResult(switchEv));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onTPayEvent(PayResult payEv) {
        LOG.print("onTPayEv --> " + payEv.toString());
        Bus.getDefault().post(new com.fennotix.sdk.us.result.PayResult(payEv));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onTExitEvent(ExitResult ev) {
        LOG.print("onTExitEv --> " + ev.toString());
        Bus.getDefault().post(new com.fennotix.sdk.us.result.ExitResult(ev));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onTLogoutEvent(EmptyResult ev) {
        LOG.print("onTLogoutEv");
        // Any EmptyResult clears the flag, so bind and pay are refused again until the next
        // successful login.
        loggedIn = false;
        Bus.getDefault().post(new com.fennotix.sdk.us.result.LogoutResult());
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onTDiyLoginEvent(com.fennotix.sdk.us.result.DiyLoginResult ev) {
        // Unlike the other handlers it posts no public result. It sets loggedIn only when
        // payHelper exists, that is, after init has run.
        if (ev.getRet() == 0 && payHelper != null) {
            loggedIn = true;
            payHelper.startSetup(activity);
        }
    }
}

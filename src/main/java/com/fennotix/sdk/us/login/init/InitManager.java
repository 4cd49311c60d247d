/*
 * Runs SDK start-up: it may show a splash dialog, fetches the remote config over HTTP and stores
 * its values in SessionStore and OnlineSession. The result path goes start, requestConfig,
 * InitCallback, handleResponse, then parseResponse (directly, or through the splash finish
 * listener), parseConfig, saveUserType and finish, which calls the caller's listener. Failures are
 * posted as InitResult codes on the bus. Network errors are retried, while ClientException errors
 * are not.
 */
package com.fennotix.sdk.us.login.init;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.error.ClientException;
import com.fennotix.sdk.us.bind.request.TractiveMultipleRequest;
import com.fennotix.sdk.us.core.SdkApplication;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.core.helper.UctTipHelper;
import com.fennotix.sdk.us.core.lifecycle.OnlineSession;
import com.fennotix.sdk.us.result.InitResult;
import com.fennotix.sdk.us.splash.exit.SplashDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class InitManager {
    private OnFinishListener finishListener;
    private static final int RETRY_DELAY = 1500;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the splash shows only on the first start in this process.
     */
    private static boolean firstRun = true;
    /**
     * Static guard shared by all instances. start does nothing while it is true, and
     * setInitializing is the shown way to clear it.
     */
    private static boolean initializing = false;
    private Activity activity;
    private UctTipHelper uctTipHelper;
    private int retryCount = 0;
    private static final int MAX_RETRY = 2;
    /**
     * Static time when the splash was last shown, used to keep it visible for at least 1500 ms.
     */
    private static long lastShowTime = 0L;
    /**
     * Package-visible so that DialogFinishAdapter can parse it after the splash finishes.
     */
    HttpResponse response;
    private SplashDialog dialog;

    public static synchronized void setInitializing(boolean value) {
        initializing = value;
    }

    public InitManager() {
    }

    public void start(Activity activity, OnFinishListener listener) {
        this.activity = activity;
        this.finishListener = listener;
        // A second start during initialisation still replaces the activity and listener but sends
        // no new request.
        if (!initializing) {
            initializing = true;
            this.uctTipHelper = new UctTipHelper(activity);
            // The tip helper stays registered until finish calls the listener.
            Bus.getDefault().register(this.uctTipHelper);
            if (firstRun) {
                this.showDialog();
            }

            firstRun = false;
            this.requestConfig();
        }
    }

    private void showDialog() {
        if (this.isDialogEnabled()) {
            if (this.dialog == null) {
                this.dialog = new SplashDialog(this.activity, new DialogFinishAdapter(this));
            }

            try {
                if (!this.dialog.isShowing()) {
                    this.dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Recorded even if show() threw, so the delay in handleResponse still counts from this
            // call.
            lastShowTime = System.currentTimeMillis();
        }
    }

    private boolean isDialogEnabled() {
        // The splash is enabled only when the API factory's switch is exactly "1".
        return SdkApplication.getApiFactory().getSplashSwitch().equals("1");
    }

    final void requestConfig() {
        TractiveMultipleRequest request = new TractiveMultipleRequest();
        x.http().post(request, new InitCallback(this));
    }

    void handleResponse(HttpResponse httpResponse) {
        this.response = httpResponse;
        // keep the splash dialog visible for at least 1.5 seconds
        if (this.isDialogEnabled() && this.dialog != null && this.dialog.isShowing()) {
            long elapsed = System.currentTimeMillis() - lastShowTime;
            if (elapsed > 1500L) {
                this.dismissDialog();
                return;
            }

            // For example, a reply after 400 ms schedules the dismiss 1100 ms later. A reply after
            // 1600 ms closes the dialog at once.
            this.handler.postDelayed(new DismissDialogTask(this), 1500L - elapsed);
        } else {
            // With no visible splash, the stored response is parsed right away.
            this.parseResponse(this.response);
        }

    }

    private void saveUserType(JSONObject json) {
        try {
            // Both keys must be present, otherwise neither value is stored. In both cases it goes
            // on to finish.
            if (json.has("utype") && json.has("uct")) {
                int userType = json.getInt("utype");
                String uct = json.getString("uct");
                SessionStore.setUserType(userType);
                SessionStore.setUserTypeTip(uct);
            }

            this.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            InitResult result = InitResult.ofCode(10004, "MInit parser data error.");
            Bus.getDefault().post(result);
        }

    }

    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        this.dialog = null;
    }

    /**
     * A ClientException is posted straight away as 10001. Other errors are retried up to MAX_RETRY
     * times.
     */
    void handleError(Throwable error) {
        if (error instanceof ClientException) {
            InitResult result = InitResult.ofCode(10001, ((ClientException)error).getErrorMessage());
            Bus.getDefault().post(result);
        } else {
            ++this.retryCount;
            // Attempt 1 retries after 1000 ms and attempt 2 after 2000 ms. The third failure
            // exceeds MAX_RETRY, which is 2, and posts 10002 with the error message.
            if (this.retryCount <= MAX_RETRY) {
                this.handler.postDelayed(new ConfigRetryTask(this), this.retryCount * 1000);
            } else {
                InitResult result = InitResult.ofCode(10002, error.getMessage());
                Bus.getDefault().post(result);
            }
        }

    }

    /**
     * The tip helper is unregistered only when a listener is set.
     */
    private void finish() {
        this.dismissDialog();
        if (this.finishListener != null) {
            this.finishListener.onFinish();
            Bus.getDefault().unregister(this.uctTipHelper);
        }

    }

    void parseResponse(HttpResponse httpResponse) {
        try {
            // Empty data or a literal "[]" counts as no config and finishes at once. Any parse
            // failure posts 10004.
            if (!TextUtils.isEmpty(httpResponse.data) && !httpResponse.data.equals("[]")) {
                JSONObject json = new JSONObject(httpResponse.data);
                this.parseConfig(json);
            } else {
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            InitResult result = InitResult.ofCode(10004, "MInit parser data error.");
            Bus.getDefault().post(result);
        }

    }

    private void parseConfig(JSONObject json) {
        try {
            if (json.has("sdk_conversion")) {
                String conversion = json.getString("sdk_conversion");
                // Any value of sdk_conversion other than "1" turns the splash setting off.
                if (conversion.equals("1")) {
                    SessionStore.setEnableSplash(true);
                } else {
                    SessionStore.setEnableSplash(false);
                }
            }

            if (json.has("help_url")) {
                String helpUrl = json.getString("help_url");
                SessionStore.setHelpUrl(helpUrl);
            }

            if (json.has("pollingtime")) {
                int pollingTime = json.getInt("pollingtime");
                OnlineSession.setPollingTime(pollingTime);
            }

            this.saveUserType(json);
        } catch (Exception e) {
            e.printStackTrace();
            InitResult result = InitResult.ofCode(10004, "MInit parser data error.");
            Bus.getDefault().post(result);
        }

    }

    public interface OnFinishListener {
        void onFinish();
    }
}

/*
 * Checks, before letting the caller continue, whether an exit or maintenance page must be shown.
 * start() registers a new controller on the event bus and posts a MaintainIndexRequest. When the
 * check asks for it, the reply opens a help-center dialog and starts a countdown. When the
 * countdown expires, CountdownFinishTask finishes the flow, or defers it while the activity is
 * paused until the next resume event arrives. Every path ends by unregistering from the bus and
 * calling ExitFinishListener.onFinish.
 */
package com.fennotix.sdk.us.splash.exit;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.HttpResponse;
import com.fennotix.sdk.us.bind.request.MaintainIndexRequest;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.result.ActivityPauseEvent;
import com.fennotix.sdk.us.result.ActivityResumeEvent;

import org.json.JSONObject;

public class ExitController {

    /**
     * Created only when a countdown starts, and set back to null by CountdownFinishTask.
     */
    Handler handler = null;
    private HelpCenterDialog exitDialog = null;
    CountDownTimer countdownTimer = null;
    ExitFinishListener listener = null;
    /**
     * Set by the pause and resume bus events and by the countdown task; together these flags delay
     * finish() until the activity is in the foreground.
     */
    boolean paused = false;
    boolean finishRequested = false;


    /**
     * Expects JSON with "enter", "url" and "left". For example, enter 0 with a non-empty url and
     * left 30 shows the dialog and starts a 30000 ms countdown that ticks every 1000 ms. Any other
     * enter value, left of 0 or less, an empty url, no current activity, or a parse error falls
     * through to finishing at once.
     */
    void handleResponse(HttpResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(response.data);
            int enter = jsonObject.getInt("enter");
            if (enter == 0) {
                String url = jsonObject.getString("url");
                long left = jsonObject.getLong("left");
                if (left > 0 && !TextUtils.isEmpty(url)) {
                    if (TinySdkImpl.getCurrentActivity() != null) {
                        showExitDialog(TinySdkImpl.getCurrentActivity(), url);
                        // The handler is created before the timer starts, so
                        // ExitCountdown.onFinish finds it non-null.
                        handler = new Handler(Looper.getMainLooper());
                        countdownTimer = new ExitCountdown(this, left * 1000, 1000);
                        countdownTimer.start();
                        // Returning here skips the immediate finish and keeps the bus registration
                        // alive, so pause and resume events still arrive during the countdown.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bus.getDefault().unregister(this);
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Each call creates its own controller, which the bus registration and the HTTP callback keep
     * reachable until it finishes.
     */
    public static void start(ExitFinishListener listener) {
        ExitController controller = new ExitController();
        controller.listener = listener;
        controller.requestExitInfo();
    }

    private void showExitDialog(Activity activity, String url) {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
        exitDialog = new HelpCenterDialog(activity, url, false);
        // The back-game action is labelled with the "tn_exit_game" string resource of the current
        // activity.
        exitDialog.setBackGameCallback(new BackPressCallback(this), TinySdkImpl.getCurrentActivity().getString(ResUtil.getStringID("tn_exit_game", TinySdkImpl.getCurrentActivity())));
        exitDialog.show();
    }

    /**
     * Ends the flow by unregistering from the bus, dismissing the exit dialog if it is showing,
     * then notifying the listener.
     */
    final void finish() {
        Bus.getDefault().unregister(this);
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
        if (listener != null) {
            listener.onFinish();
        }
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onResumeEvent(ActivityResumeEvent event) {
        paused = false;
        if (finishRequested) {
            finish();
        }
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onPauseEvent(ActivityPauseEvent event) {
        paused = true;
    }

    public interface ExitFinishListener {

        void onFinish();

    }

    /**
     * Registers before posting the request, so pause events that arrive while the check is in
     * flight are not missed.
     */
    private void requestExitInfo() {
        Bus.getDefault().register(this);
        MaintainIndexRequest request = new MaintainIndexRequest();
        x.http().post(request, new ExitCheckCallback(this));
    }

}

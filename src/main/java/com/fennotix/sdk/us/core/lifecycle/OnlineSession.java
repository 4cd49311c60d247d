/*
 * Repeatedly posts a PollingOnlineRequest from the main thread's handler, one polling period
 * apart, after startSession. pause drops the pending post, resume reschedules it only while the
 * session is started, and reset stops it until startSession runs again. Each poll schedules the
 * next one.
 */
package com.fennotix.sdk.us.core.lifecycle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.request.PollingOnlineRequest;
import com.fennotix.sdk.us.core.TinySdkImpl;

/**
 * The online session: once the role has entered the game it reports polling/online every polling period,
 * paused while the app is in the background.
 */
public class OnlineSession {

    private static final int DEFAULT_POLLING_TIME = 300;
    /**
     * Static, so a period set through setPollingTime applies to every session, starting at its
     * next schedule.
     */
    private static int pollingTime = DEFAULT_POLLING_TIME;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };
    private boolean started = false;

    public OnlineSession(Activity activity) {
    }

    /** @param seconds the server's "pollingtime" */
    public static void setPollingTime(int seconds) {
        // Zero or negative values are ignored, and the previous period is kept.
        if (seconds > 0) {
            pollingTime = seconds;
        }
    }

    public void startSession() {
        started = true;
        schedule();
    }

    public void pause() {
        handler.removeCallbacks(pollTask);
    }

    public void resume() {
        // Restarts a full period rather than the time that was left before the pause.
        if (started) {
            schedule();
        }
    }

    public void reset() {
        started = false;
        handler.removeCallbacks(pollTask);
    }

    public void clear() {
        reset();
    }

    private void schedule() {
        // Removing first keeps at most one poll pending, so repeated startSession or resume calls
        // do not stack.
        handler.removeCallbacks(pollTask);
        // Converts seconds to milliseconds in long arithmetic; for example, 300 gives 300000 ms.
        handler.postDelayed(pollTask, pollingTime * 1000L);
    }

    private void poll() {
        try {
            x.http().post(new PollingOnlineRequest(pollingTime), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    TinySdkImpl.log.print("polling online fail --> " + ex);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether post succeeded or threw, so one failed poll does not end the cycle.
        schedule();
    }
}

/*
 * Runs on the controller's main-thread handler when the exit countdown expires. It first marks a
 * finish as requested, then finishes at once unless the activity is paused, in which case
 * onResumeEvent finishes later. Finally it cancels and drops the timer and clears the handler so
 * nothing more is posted.
 */
package com.fennotix.sdk.us.splash.exit;

class CountdownFinishTask implements Runnable {

    final ExitCountdown countdown;

    CountdownFinishTask(ExitCountdown owner) {
        this.countdown = owner;
    }

    @Override
    public void run() {
        countdown.controller.finishRequested = true;
        if (!countdown.controller.paused) {
            countdown.controller.finish();
        }
        if (countdown.controller.countdownTimer != null) {
            countdown.controller.countdownTimer.cancel();
            countdown.controller.countdownTimer = null;
        }
        countdown.controller.handler.removeCallbacksAndMessages(null);
        countdown.controller.handler = null;
    }
}

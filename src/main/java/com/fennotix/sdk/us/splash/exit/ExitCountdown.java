/*
 * Timer for the exit dialog's remaining time. It ignores ticks, and on expiry posts
 * CountdownFinishTask to the controller's handler; it does nothing if that handler has already
 * been cleared.
 */
package com.fennotix.sdk.us.splash.exit;

import android.os.CountDownTimer;

class ExitCountdown extends CountDownTimer {

    final ExitController controller;

    ExitCountdown(ExitController owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (controller.handler != null) {
            controller.handler.post(new CountdownFinishTask(this));
        }

    }
}

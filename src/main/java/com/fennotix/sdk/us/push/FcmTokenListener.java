/*
 * Receives the result of an asynchronous FCM registration-token request started by
 * PushManager.fetchToken. On success with a non-empty token it logs the token and posts it to the
 * default Bus as a PushTokenResult, while failures are only logged through PushManager's shared
 * log.
 */
package com.fennotix.sdk.us.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.result.PushTokenResult;

/**
 * fcm token监听类
 */
class FcmTokenListener implements OnCompleteListener<String> {
    final PushManager manager;

    FcmTokenListener(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful()) {
            PushManager.log.print("Fetching FCM registration token failed --> " + task.getException());
            return;
        }

        String token = task.getResult();
        // A null or empty token is dropped silently, so subscribers only see usable tokens.
        if (!TextUtils.isEmpty(token)){
            PushManager.log.print("Fetching FCM registration token succeeded --> " + token);
            Bus.getDefault().post(PushTokenResult.of(token));
        }
    }
}

// Stand-in for the Facebook SDK (com.facebook.share.widget.GameRequestDialog): show() ends, on the main thread, in the
// registered callback: onError when the request has no message, else onSuccess. ShareDialog's test switches
// apply to it as well.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        if (callbackManager == null) {
            throw new FacebookException("a callback manager is needed to hear the result");
        }
        this.callback = callback;
    }

    /**
     * Opens no dialog in this stub, unlike the Facebook SDK; the outcome comes only from
     * ShareDialog's test switch and the message check.
     */
    public void show(final GameRequestContent content) {
        final String outcome = ShareDialog.takeNextOutcome();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if ("cancel".equals(outcome)) {
                    callback.onCancel();
                } else if (outcome != null) {
                    callback.onError(new FacebookException(outcome));
                } else if (content == null || TextUtils.isEmpty(content.getMessage())) {
                    callback.onError(new FacebookException("a game request needs a message"));
                } else {
                    callback.onSuccess(new Result());
                }
            }
        });
    }

    public static final class Result {
    }
}

// Stand-in for the Facebook SDK (com.facebook.share.widget.ShareDialog): canShow is always true; show() ends, on the
// main thread, in the registered callback: onError for invalid content, else onSuccess.
// Test switches: stubNextCancel() / stubNextError(message) make the next share (ShareDialog or GameRequestDialog)
// cancel or fail.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private static boolean nextCancel;
    private static String nextError;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static synchronized void stubNextCancel() {
        nextCancel = true;
        nextError = null;
    }

    public static synchronized void stubNextError(String message) {
        nextError = message;
        nextCancel = false;
    }

    /** Takes the pending test switch: "cancel", the error message, or null for a normal share. */
    static synchronized String takeNextOutcome() {
        String outcome = nextCancel ? "cancel" : nextError;
        nextCancel = false;
        nextError = null;
        return outcome;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        if (callbackManager == null) {
            throw new FacebookException("a callback manager is needed to hear the result");
        }
        this.callback = callback;
    }

    public void show(final ShareContent content) {
        final String outcome = takeNextOutcome();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String invalid = content == null ? "nothing to share" : content.validate();
                if ("cancel".equals(outcome)) {
                    callback.onCancel();
                } else if (outcome != null) {
                    callback.onError(new FacebookException(outcome));
                } else if (invalid != null) {
                    callback.onError(new FacebookException(invalid));
                } else {
                    callback.onSuccess(new Sharer.Result());
                }
            }
        });
    }
}

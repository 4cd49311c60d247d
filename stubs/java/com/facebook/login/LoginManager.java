// Stand-in for the Facebook SDK (com.facebook.login.LoginManager): a login signs in, on the main thread, the user
// named by the system properties stub.facebook.userId and stub.facebook.name (defaults below), sets the current
// AccessToken and Profile, then calls the registered FacebookCallback<LoginResult>.
// Test switch: stubNextCancel() makes the next login cancel.
package com.facebook.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    public static final String DEFAULT_USER_ID = "100000000000001";
    public static final String DEFAULT_USER_NAME = "Fen Tester";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final LoginManager INSTANCE = new LoginManager();
    private static boolean nextCancel;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void stubNextCancel() {
        nextCancel = true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (callbackManager == null) {
            throw new FacebookException("a callback manager is needed to hear the result");
        }
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("Facebook is not set up yet: sdkInitialize first");
        }
        final boolean cancel;
        synchronized (LoginManager.class) {
            cancel = nextCancel;
            nextCancel = false;
        }
        final Set<String> granted = new HashSet<String>(permissions);
        // No login screen opens: the result is posted to the main thread and goes straight to the
        // registered callback, while the Facebook SDK delivers it through the CallbackManager's
        // onActivityResult.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<LoginResult> cb = callback;
                // With no callback registered, the login is dropped and no token or profile is
                // set, while the Facebook SDK still sets them.
                if (cb == null) {
                    return;
                }
                if (cancel) {
                    cb.onCancel();
                } else {
                    cb.onSuccess(signIn(granted));
                }
            }
        });
    }

    private static LoginResult signIn(Set<String> granted) {
        String id = System.getProperty("stub.facebook.userId", DEFAULT_USER_ID);
        String name = System.getProperty("stub.facebook.name", DEFAULT_USER_NAME).trim();
        String[] parts = name.split("\\s+");
        String first = parts[0];
        String last = parts.length > 1 ? parts[parts.length - 1] : "";
        String middle = parts.length > 2 ? name.substring(first.length(), name.length() - last.length()).trim() : "";
        Date now = new Date();
        AccessToken token = new AccessToken("EAA" + UUID.randomUUID().toString().replace("-", ""),
                id, granted, new Date(now.getTime() + TOKEN_LIFETIME_MS), now);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, first, middle, last, name,
                Uri.parse("https://www.facebook.com/" + id)));
        return new LoginResult();
    }
}

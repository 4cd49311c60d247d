/*
 * Runs Google Play Games sign-in through one shared instance. login launches the sign-in intent,
 * and the result comes back on the event bus as an ActivityResultData that is matched by request
 * code. A failed result becomes a cancel or error event. A successful one leads to a second
 * asynchronous lookup of the current Play Games player, which ends in an error or a login-success
 * event carrying the player's id and names. post sends each outcome as a GoogleLoginEvent on the
 * same bus.
 */
package com.fennotix.sdk.us.core.social.google;

import android.app.Activity;
import android.content.Context;

import com.fennotix.sdk.framework.log.LogFactory;
import com.fennotix.sdk.framework.log.TNLog;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.us.result.ActivityResultData;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Google Play Games sign-in; posts one {@link GoogleLoginEvent} per {@link #login(Activity)}.
 */
public class GoogleSignInManager {
    private static final TNLog LOG = LogFactory.getLog("GoogleSignIn", true);
    /**
     * Tags the sign-in launch so that onActivityResult can ignore results of other requests.
     */
    private static final int RC_SIGN_IN = 9001;
    private static GoogleSignInManager instance;
    /**
     * Null until init runs; login calls init on first use with the application context.
     */
    private GoogleSignInClient signInClient;

    private GoogleSignInManager() {
    }

    public static synchronized GoogleSignInManager getInstance() {
        if (instance == null) {
            instance = new GoogleSignInManager();
        }
        return instance;
    }

    public void init(Context context) {
        signInClient = GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Bus.getDefault().register(this);
    }

    public void login(Activity activity) {
        if (signInClient == null) {
            init(activity.getApplicationContext());
        }
        Bus.getDefault().register(this);
        LOG.print("google sign in start.");
        // The outcome does not come back here; it arrives later through the bus-delivered
        // onActivityResult below.
        activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void loginWithGoogle(Activity activity) {
        login(activity);
    }

    public void logout() {
        if (signInClient != null) {
            signInClient.signOut();
        }
    }

    @BusReceiver
    public void onActivityResult(ActivityResultData event) {
        if (event.getRequestCode() != RC_SIGN_IN) {
            return;
        }
        // Reads the sign-in outcome from the returned intent. The task is checked at once with
        // isSuccessful, without waiting.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(event.getData());
        if (!task.isSuccessful()) {
            Exception e = task.getException();
            // Only an ApiException with the cancelled status becomes TYPE_CANCEL. Every other
            // failure becomes TYPE_ERROR, including a null exception, which appears as "null".
            if (e instanceof ApiException
                    && ((ApiException) e).getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                post(GoogleLoginEvent.TYPE_CANCEL, "google user cancel login.", null);
            } else {
                post(GoogleLoginEvent.TYPE_ERROR, String.valueOf(e), null);
            }
            return;
        }
        // Kept final so that the completion listener can read the account's display name.
        final GoogleSignInAccount account = task.getResult();
        Games.getPlayersClient(event.getActivity(), account).getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(Task<Player> playerTask) {
                        if (!playerTask.isSuccessful()) {
                            post(GoogleLoginEvent.TYPE_ERROR, String.valueOf(playerTask.getException()), null);
                            return;
                        }
                        Player player = playerTask.getResult();
                        // Two names are sent: the Play Games player's display name and the Google
                        // account's display name.
                        post(GoogleLoginEvent.TYPE_LOGIN_OK, "", new GoogleUser(player.getPlayerId(),
                                player.getDisplayName(), account.getDisplayName()));
                    }
                });
    }

    private static void post(int type, String message, GoogleUser user) {
        // Each outcome is logged with its type code before the event is posted.
        LOG.print("google sign in result: " + type + " " + message);
        Bus.getDefault().post(new GoogleLoginEvent(type, message, user));
    }
}

// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn): reading the sign-in activity's result
// signs in the Google account named by the system property stub.google.accountName, or fails with SIGN_IN_CANCELLED
// while a test sets cancelSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Stand-in switch: while true, every sign-in ends as cancelled by the user. */
    public static volatile boolean cancelSignIn = false;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext());
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !GoogleSignInClient.ACTION_SIGN_IN.equals(data.getAction())) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.INTERNAL_ERROR, "no sign-in result"));
        }
        if (cancelSignIn) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(System.getProperty("stub.google.accountName", "Stub Google User")));
    }
}

package com.fennotix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.login.LoginManager;
import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.stub.server.SdkServer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.GameConsole;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class AccountJobsTest extends GameTest {

    /**
     * The player id GoogleSignIn gives in these tests. Google logins and binds must report it as
     * uBindId.
     */
    private static final String GOOGLE_PLAYER_ID = "g08123456789012345678";

    @Test
    public void firstLoginAsGuestRegistersAtTheServer() throws Exception {
        JSONObject user = new JSONObject(loginAsGuest());
        assertEquals(1, SdkServer.received("yk/reg").size());
        // A guest account has uBindType "4". self/login sends the same value as type.
        assertEquals("4", user.getString("uBindType"));
        assertTrue(user.getString("uToken").length() > 0);
    }

    @Test
    public void nextStartLogsInWithTheSavedAccountWithoutDialogs() throws Exception {
        String name = new JSONObject(loginAsGuest()).getString("uName");
        // Only the activity is rebuilt. Preferences stay, so the saved account can be found.
        restartActivity();
        init();
        run("uLogin");
        assertEquals(name, new JSONObject(expect("OnSdkLoginSuc")).getString("uName"));
        // Logging in with the saved account must open no dialog.
        assertNull(GameConsole.showingDialog());
        Map<String, String> login = last("self/login");
        assertEquals("4", login.get("type"));
        assertEquals(name, login.get("dinfo.uname"));
    }

    @Test
    public void facebookLoginFromTheAccountDialog() throws Exception {
        init();
        run("uLogin");
        // On first start the social buttons sit behind account_rl.
        run("click account_rl");
        run("click facebook_rl");
        JSONObject user = new JSONObject(expect("OnSdkLoginSuc"));
        assertEquals("2", user.getString("uBindType"));
        // uBindType is "2" for Facebook, "1" for Google and "4" for a guest.
        assertEquals(LoginManager.DEFAULT_USER_ID, user.getString("uBindId"));
        assertEquals("2", last("self/login").get("type"));
    }

    @Test
    public void googleLoginFromTheAccountDialog() throws Exception {
        init();
        run("uLogin");
        run("click account_rl");
        run("click google_rl");
        JSONObject user = new JSONObject(expect("OnSdkLoginSuc"));
        assertEquals("1", user.getString("uBindType"));
        assertEquals(GOOGLE_PLAYER_ID, user.getString("uBindId"));
        assertEquals("1", last("self/login").get("type"));
    }

    @Test
    public void switchAccountToFacebook() throws Exception {
        String guest = new JSONObject(loginAsGuest()).getString("uId");
        // Once logged in, uLogin offers facebook_rl at once, without account_rl.
        run("uLogin");
        run("click facebook_rl");
        JSONObject user = new JSONObject(expect("OnSdkLoginSuc"));
        assertNotEquals(guest, user.getString("uId"));
        assertEquals("2", user.getString("uBindType"));
    }

    @Test
    public void bindFacebook() throws Exception {
        String name = new JSONObject(loginAsGuest()).getString("uName");
        // uBindAccount takes 2 for Facebook and 3 for Google, a different numbering from
        // uBindType.
        run("uBindAccount 2");
        run("click facebook_rl");
        run("click confirm_btn");
        JSONObject user = new JSONObject(expect("OnSdkBindSucc"));
        assertEquals("2", user.getString("uBindType"));
        assertEquals(LoginManager.DEFAULT_USER_ID, user.getString("uBindId"));
        assertEquals(name, last("bind/index").get("uname"));
    }

    @Test
    public void bindGoogle() throws Exception {
        loginAsGuest();
        run("uBindAccount 3");
        run("click google_rl");
        run("click confirm_btn");
        JSONObject user = new JSONObject(expect("OnSdkBindSucc"));
        assertEquals("1", user.getString("uBindType"));
        assertEquals(GOOGLE_PLAYER_ID, user.getString("uBindId"));
        assertEquals("1", last("bind/index").get("btype"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        loginAsGuest();
        run("uLogout");
        expect("OnSdkLogout");
        run("uBindAccount 2");
        // After logout there is no session, so binding fails with 10005.
        assertEquals(10005, code(expect("OnSdkBindFail")));
    }

    @Test
    public void cancelledFacebookLoginKeepsTheDialogAndClosingItFails() throws Exception {
        loginAsGuest();
        run("uLogin");
        // Only the next Facebook login is cancelled.
        LoginManager.stubNextCancel();
        run("click facebook_rl");
        assertTrue(screenShows("tn_login_cancel"));
        // Confirming the cancel tip keeps the dialog open and sends no login. Closing the dialog
        // is what fails with 10006.
        run("click confirm_btn");
        assertTrue(SdkServer.received("self/login").isEmpty());
        run("click close_rl");
        assertEquals(10006, code(expect("OnSdkLoginFail")));
    }

    @Test
    public void socialIdLinkedToAnotherAccountIsRefused() throws Exception {
        init();
        run("uLogin");
        run("click account_rl");
        run("click facebook_rl");
        // The Facebook id now belongs to its own account. Binding it to the guest below must be
        // refused.
        run("uLogin");
        run("click guest_rl");
        run("uBindAccount 2");
        run("click facebook_rl");
        assertTrue(String.valueOf(run("screen")).contains("already linked"));
        run("click confirm_btn");
        run("click close_rl");
        assertNull(message("OnSdkBindSucc"));
        assertEquals(10006, code(expect("OnSdkBindFail")));
    }

    @Test
    public void cancelledGoogleSignInLinksNothing() throws Exception {
        loginAsGuest();
        run("uBindAccount 3");
        // A static flag, so it is reset in finally, or later tests would be cancelled too.
        GoogleSignIn.cancelSignIn = true;
        try {
            run("click google_rl");
        } finally {
            GoogleSignIn.cancelSignIn = false;
        }
        assertTrue(screenShows("tn_bind_cancel"));
        assertTrue(SdkServer.received("bind/index").isEmpty());
        run("click confirm_btn");
        run("click close_rl");
        assertEquals(10006, code(expect("OnSdkBindFail")));
    }

    @Test
    public void savedAccountTheServerRefusesFallsBackToTheAccountDialog() throws Exception {
        loginAsGuest();
        // Restarts through GameConsole.start, not restartActivity. The login that follows must end
        // at the error tips, not at OnSdkLoginSuc.
        GameConsole.controller.pause().stop().destroy();
        game = GameConsole.start();
        init();
        run("uLogin");
        assertTrue(screenShows("tn_login_error_tips"));
        run("click confirm_btn");
        assertTrue(String.valueOf(run("screen")).contains("#facebook_rl"));
        assertNull(message("OnSdkLoginSuc"));
    }

    private void restartActivity() throws Exception {
        GameConsole.controller.pause().stop().destroy();
        // Drops old messages, so expect cannot match the first login's OnSdkLoginSuc.
        UnityPlayer.clearMessages();
        GameConsole.controller = Robolectric.buildActivity(UMainActivity.class).setup();
        GameConsole.settle();
        game = GameConsole.controller.get();
    }

    /**
     * The latest form sent to path. Fails when path received nothing.
     */
    private Map<String, String> last(String path) {
        List<Map<String, String>> all = SdkServer.received(path);
        return all.get(all.size() - 1);
    }

    private int code(String fail) throws Exception {
        return new JSONObject(fail).getInt("code");
    }

    /**
     * Compares against the resolved string resource, so the check follows the current locale's
     * text.
     */
    private boolean screenShows(String stringName) throws Exception {
        return String.valueOf(run("screen")).contains(game.getString(ResUtil.getStringID(stringName, game)));
    }
}

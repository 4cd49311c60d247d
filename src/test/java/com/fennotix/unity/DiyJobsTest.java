package com.fennotix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.fennotix.stub.server.SdkServer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

public class DiyJobsTest extends GameTest {

    /**
     * Types: 1 guest, 2 Facebook, 3 Google, 4 the saved account (see
     * diyResetUserMakesTheGivenAccountTheSavedOne).
     */
    private JSONObject diyLogin(int type) throws Exception {
        run("uDiyLogin " + type);
        return new JSONObject(expect("OnDiyLoginSuc"));
    }

    private String lastLoginType() {
        List<Map<String, String>> sent = SdkServer.received("self/loginreg");
        // btype of the latest self/loginreg: "2" for Facebook, "1" for Google.
        return sent.get(sent.size() - 1).get("btype");
    }

    @Test
    public void diyGuestLoginRegistersAVisitor() throws Exception {
        init();
        JSONObject user = diyLogin(1);
        assertEquals(1, SdkServer.received("yk/reg").size());
        // A guest's name is "tn" followed by its uId.
        assertEquals("tn" + user.getString("uId"), user.getString("uName"));
    }

    @Test
    public void diyFacebookLoginSignsInTheFacebookUser() throws Exception {
        init();
        JSONObject user = diyLogin(2);
        assertEquals("2", lastLoginType());
        assertEquals("2", user.getString("uBindType"));
        assertEquals(LoginManager.DEFAULT_USER_NAME, user.getString("uFacebookName"));
    }

    @Test
    public void diyGoogleLoginSignsInTheGoogleUser() throws Exception {
        init();
        JSONObject user = diyLogin(3);
        assertEquals("1", lastLoginType());
        assertEquals("1", user.getString("uBindType"));
    }

    @Test
    public void diyBindOrLoginLogsInTheFacebookAccount() throws Exception {
        init();
        run("uDiyBindOrLogin 2");
        JSONObject user = new JSONObject(expect("OnDiyBindLoginSuc"));
        assertEquals("2", SdkServer.received("self/login").get(0).get("type"));
        assertEquals("2", user.getString("uBindType"));
    }

    @Test
    public void diyResetUserMakesTheGivenAccountTheSavedOne() throws Exception {
        init();
        run("uDiyBindOrLogin 2");
        String facebookUser = expect("OnDiyBindLoginSuc");
        diyLogin(1);
        run("uDiyResetUser " + facebookUser);
        assertTrue((Boolean) run("uDiyWhetherAutoLogin"));
        // Drops the guest's OnDiyLoginSuc, so diyLogin(4) reads its own answer.
        UnityPlayer.clearMessages();
        assertEquals(new JSONObject(facebookUser).getString("uId"), diyLogin(4).getString("uId"));
    }

    @Test
    public void diyWhetherAutoLoginNeedsASavedPassword() throws Exception {
        init();
        diyLogin(1);
        assertTrue((Boolean) run("uDiyWhetherAutoLogin"));
        // This account comes without a saved password, so auto-login is off.
        run("uDiyResetUser {\"uId\":\"999999\",\"uName\":\"other\",\"uToken\":\"t\"}");
        assertFalse((Boolean) run("uDiyWhetherAutoLogin"));
    }

    @Test
    public void diyOpenPolicyOpensTermsAndPrivacyPages() throws Exception {
        init();
        run("uDiyOpenPolicy 1");
        // getNextStartedActivity takes the intent off the queue, so each call pairs with the open
        // just before it.
        Intent terms = shadowOf(game).getNextStartedActivity();
        run("uDiyOpenPolicy 2");
        Intent privacy = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString(), terms.getDataString().endsWith("/page/terms"));
        assertTrue(privacy.getDataString(), privacy.getDataString().endsWith("/page/privacy"));
    }

    @Test
    public void diyLoginLeavesTheOwnChannelLoggedIn() throws Exception {
        init();
        // Logged out first. The diy login alone must leave the SDK's own channel logged in, so the
        // bind below is sent.
        run("uLogout");
        diyLogin(1);
        run("uBindAccount 2");
        run("click facebook_rl");
        assertNull(message("OnSdkBindFail"));
        assertEquals(1, SdkServer.received("bind/index").size());
    }

    @Test
    public void cancelledSocialDiyLoginsReachTheFailCallback() throws Exception {
        init();
        LoginManager.stubNextCancel();
        run("uDiyLogin 2");
        assertEquals(10006, new JSONObject(expect("OnDiyLoginFail")).getInt("code"));
        // Drops the Facebook failure, so the next expect reads the Google one.
        UnityPlayer.clearMessages();
        GoogleSignIn.cancelSignIn = true;
        try {
            run("uDiyLogin 3");
        } finally {
            GoogleSignIn.cancelSignIn = false;
        }
        assertEquals(10006, new JSONObject(expect("OnDiyLoginFail")).getInt("code"));
        assertNull(message("OnDiyLoginSuc"));
    }

    @Test
    public void diyLoginBeforeInitIsReplayedWithItsTypeOnceInitEnds() throws Exception {
        // Before init the diy login is held: nothing succeeds until init ends, then it runs with
        // type 2.
        run("uDiyLogin 2");
        assertNull(message("OnDiyLoginSuc"));
        init();
        assertEquals("2", new JSONObject(expect("OnDiyLoginSuc")).getString("uBindType"));
    }
}

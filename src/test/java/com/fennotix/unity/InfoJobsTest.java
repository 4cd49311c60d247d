package com.fennotix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.core.app.AppConfigProvider;
import com.fennotix.stub.server.SdkServer;
import com.unity3d.player.GameConsole;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InfoJobsTest extends GameTest {

    /**
     * The role JSON uSubmitInfo takes.
     */
    private static final String ROLE = "{\"roleId\":\"R1\",\"roleName\":\"Ann\",\"roleLevel\":3,\"serverId\":\"S1\","
            + "\"serverName\":\"S1\",\"balance\":10,\"vip\":1,\"partyName\":\"P\",\"createTime\":1700000000,"
            + "\"upTime\":1700000100,\"lastRoleName\":\"Bo\",\"ext\":\"x\"}";

    private String base;
    private Locale locale;
    private String language;

    /** A fresh process: the SDK's static state from earlier tests gone; System.exit (the game's exit) is refused. */
    @Before
    public void freshProcess() throws Exception {
        base = AppConfigProvider.getServerUrl();
        locale = Locale.getDefault();
        language = SessionStore.getLanguageCode();
        // Only exitVM permissions are refused, so the game's exit throws a SecurityException
        // instead of ending the JVM. Everything else is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                if (perm.getName().startsWith("exitVM")) throw new SecurityException("exit refused in tests");
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
                checkPermission(perm);
            }
        });
    }

    /**
     * Tests change the default locale and the language code, so both are put back.
     */
    @After
    public void restore() {
        System.setSecurityManager(null);
        Locale.setDefault(locale);
        SessionStore.setLanguageCode(language);
    }

    @Test
    public void getNoticeAnswersTheNoticeUrl() throws Exception {
        loginAsGuest();
        run("uGetNotice 1 s7");
        // The notice URL is the server URL plus page/notice with the given type and dsid.
        assertEquals(base + "page/notice?type=1&dsid=s7", expect("OnSdkGetNotice"));
        assertEquals("1", SdkServer.received("gnotice/index").get(0).get("act"));
    }

    @Test
    public void showNoticeShowsThePageAndAnswersItsUrl() throws Exception {
        loginAsGuest();
        run("uShowNotice 2 s7");
        String url = base + "page/notice?type=2&dsid=s7";
        assertEquals(url, expect("OnSdkShowNotice"));
        String screen = (String) run("screen");
        assertTrue(screen, screen.contains("url=" + url));
    }

    @Test
    public void helpCenterLoadsTheServersHelpUrlForThePlayer() throws Exception {
        String uid = new JSONObject(loginAsGuest()).getString("uId");
        run("uToHelpCenter");
        String screen = (String) run("screen");
        assertTrue(screen, screen.contains("url=" + base + "page/help?"));
        assertTrue(screen, screen.contains("uid=" + uid));
    }

    @Test
    public void exitContinuesOrExitsTheGame() throws Exception {
        init();
        run("uExit");
        run("click tn_continue_btn");
        assertTrue(gameLog().contains("SDK退出失败"));
        // Choosing continue must leave the activity running.
        assertFalse(game.isFinishing());
        run("uExit");
        run("click tn_exit_btn");
        assertTrue(gameLog().contains("SDK退出成功！"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void getConfigAnswersTheConfiguredIds() throws Exception {
        // Works without uInit: the ids come from configuration.
        JSONObject config = new JSONObject((String) run("uGetConfig"));
        assertEquals("1001", config.getString("sdkGameId"));
        assertEquals("1", config.getString("sdkPtId"));
        assertEquals("fennotix_us", config.getString("sdkRefer"));
        assertFalse(config.getString("sdkVersion").isEmpty());
    }

    @Test
    public void setLanguageCodeReachesTheServer() throws Exception {
        // A language set before init is sent with tractive/multiple during init.
        run("uSetLanguageCode zh-Hant");
        init();
        assertEquals("zh-Hant", SdkServer.received("tractive/multiple").get(0).get("language"));
    }

    @Test
    public void netTypeNamesTheActiveNetwork() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected LTE mobile network is named "4G". With no active network the answer is
        // "notNet".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", run("uGetNetType"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("notNet", run("uGetNetType"));
    }

    @Test
    public void langCodeIsChineseScriptOrEnglish() throws Exception {
        // Locale.TAIWAN gives "zh-Hant". France's French falls back to "en".
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("zh-Hant", run("uGetLangCode"));
        Locale.setDefault(Locale.FRANCE);
        assertEquals("en", run("uGetLangCode"));
    }

    @Test
    public void trackAdsReachesTheServer() throws Exception {
        init();
        run("uTrackAds ad_open 3");
        Map<String, String> ads = SdkServer.received("track/ads").get(0);
        assertEquals("ad_open", ads.get("ads"));
        assertEquals("3", ads.get("step"));
    }

    @Test
    public void funnelEventsReachTheServerUntilTheRoleEntersTheGame() throws Exception {
        loginAsGuest();
        // Logging in sends funnel events 110, 111 and 126.
        assertTrue(events().containsAll(List.of("110", "111", "126")));
        run("uSubmitInfo " + ROLE + " 2");
        // Submitting the role twice must send event 130 only once.
        run("uSubmitInfo " + ROLE + " 2");
        assertEquals(1, events().stream().filter("130"::equals).count());
    }

    @Test
    public void ownActivityStartingAndStoppingLeavesTheAppInTheForeground() throws Exception {
        loginAsGuest();
        run("uSubmitInfo " + ROLE + " 2");
        // Another activity that starts and stops must not count as the app leaving the foreground.
        // Online polling goes on, once in the 60 s.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        run("wait 60");
        assertEquals(1, SdkServer.received("polling/online").size());
    }

    @Test
    public void maintenanceHoldsInitUntilItsCountdownEnds() throws Exception {
        // Maintenance with a 600 s countdown. Init and login are held behind its page.
        SdkServer.setMaintenance(base + "page/maintain", 600);
        run("uInit");
        run("uLogin");
        String screen = (String) run("screen");
        assertTrue(screen, screen.contains("url=" + base + "page/maintain"));
        assertTrue(screen, screen.contains(text("tn_exit_game")));
        // No way into the game while the countdown runs.
        assertFalse(screen.contains("play_btn"));
        // Advances the clock by the whole countdown. settle then runs the work it releases, and
        // play_btn appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        GameConsole.settle();
        run("click play_btn");
        expect("OnSdkLoginSuc");
    }

    @Test
    public void maintenanceExitButtonExitsTheGame() throws Exception {
        SdkServer.setMaintenance(base + "page/maintain", 600);
        run("uInit");
        run("click \"" + text("tn_exit_game") + "\"");
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitBeforeInitAsksToConfirm() throws Exception {
        run("uExit");
        assertTrue(((String) run("screen")).contains(text("tn_confirm_exit_game")));
        // button2 and button1 are the dialog's negative and positive buttons. The negative answer
        // logs 10006 and keeps the game running.
        run("click button2");
        assertTrue(gameLog().contains("code --> 10006"));
        assertFalse(game.isFinishing());
        run("uExit");
        run("click button1");
        assertTrue(game.isFinishing());
    }

    private List<String> events() {
        List<String> types = new ArrayList<>();
        for (Map<String, String> ev : SdkServer.received("track/ev")) types.add(ev.get("type"));
        return types;
    }

    private String gameLog() {
        StringBuilder out = new StringBuilder();
        // Everything the game logged under the UMainActivity tag, one message per line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMainActivity")) out.append(item.msg).append('\n');
        return out.toString();
    }

    private String text(String name) {
        // Resolves a string resource by name in the game's package.
        return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
    }
}

package com.fennotix.unity;

import static org.junit.Assert.assertNotNull;

import com.fennotix.sdk.framework.utils.SPUtils;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.core.lifecycle.ActivityObserver;
import com.fennotix.sdk.us.login.init.InitManager;
import com.fennotix.stub.server.SdkServer;
import com.unity3d.player.GameConsole;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/** Starts the game as Android does (UMainApplication, UMainActivity) with the server stand-in, as the console does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameConsole.DeviceContext.class)
public abstract class GameTest {

    /**
     * Set per test. restartActivity replaces it.
     */
    protected UMainActivity game;

    /** A fresh process each test, as on a device: the SDK's static flags and open preferences from earlier tests go. */
    @Before
    @SuppressWarnings("unchecked")
    public void startGame() throws Exception {
        // Static flags outlive a test in the same JVM, so each one starts from not initialized and
        // not logged in.
        TinySdkImpl.setInitialized(false);
        TinySdkImpl.setLoggedIn(false);
        InitManager.setInitializing(false);
        // Clears the observer singleton so the new activity gets its own.
        Field observer = ActivityObserver.class.getDeclaredField("instance");
        observer.setAccessible(true);
        observer.set(null, null);
        Field instances = SPUtils.class.getDeclaredField("INSTANCES");
        Field prefs = SPUtils.class.getDeclaredField("prefs");
        instances.setAccessible(true);
        prefs.setAccessible(true);
        // Cached preferences objects are dropped so each SPUtils reopens this test's storage, not
        // the last test's.
        for (SPUtils sp : ((Map<String, SPUtils>) instances.get(null)).values()) prefs.set(sp, null);
        game = GameConsole.start();
    }

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    /** Runs a console line: a u* call as the game makes it, or a player's tap. */
    protected Object run(String line) throws Exception {
        return GameConsole.run(line);
    }

    /** The last message the game received on this callback, or null. */
    protected String message(String method) {
        String found = null;
        // Keeps scanning, so the last matching message wins.
        for (UnityPlayer.Message m : UnityPlayer.MESSAGES) {
            if (m.method.equals(method)) found = m.message;
        }
        return found;
    }

    /**
     * Like message, but fails and lists every received message when there is none.
     */
    protected String expect(String method) {
        String found = message(method);
        assertNotNull(method + " not received; got " + UnityPlayer.MESSAGES, found);
        return found;
    }

    protected void init() throws Exception {
        run("uInit");
        expect("OnSdkInitSuc");
    }

    /** First login: init, then the agreement dialog's play button. */
    protected String loginAsGuest() throws Exception {
        init();
        run("uLogin");
        // play_btn accepts the agreement dialog shown on the first login.
        run("click play_btn");
        return expect("OnSdkLoginSuc");
    }
}

/*
 * Tests sharing, deep links, push extras and tokens, and the expansion-file check by running
 * console commands. Each test then reads the activities started on the game's shadow, the messages
 * sent to the game, or the values the u* methods return. A random suffix per test instance keeps
 * values from other tests from satisfying an assert. ObbConfig replaces TUtils.readAssetsConfig
 * for tiny_obb.ini alone, so that one test sees a game with a main expansion file while every
 * other asset reads as usual.
 */
package com.fennotix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.facebook.share.widget.ShareDialog;
import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.us.push.TNFCMMessagingService;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.GameConsole;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SocialJobsTest extends GameTest {

    /**
     * The first 8 characters of a random UUID; JUnit makes a new instance for each test, so each
     * test gets a fresh value.
     */
    private final String unique = UUID.randomUUID().toString().substring(0, 8);

    @Test
    public void shareLinkOtherThanFacebookOpensTheShareSheet() throws Exception {
        // Empties the queue of activities started earlier, so the next one read is the share
        // sheet.
        drainStarted();
        // The quotes keep the text as one argument, and the quotes themselves are dropped.
        run("uShareLink 2 \"Join me " + unique + "\"");
        // The share goes through a chooser that wraps a plain-text ACTION_SEND carrying the text.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Join me " + unique, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareLinkTypeOneSendsAFacebookGameRequest() throws Exception {
        init();
        drainStarted();
        // Queues a cancel for the next Facebook dialog.
        ShareDialog.stubNextCancel();
        run("uShareLink 1 \"Come play\"");
        // Type 1 does not open the system share sheet.
        assertNull(shadowOf(game).getNextStartedActivity());
        // the game request took the pending cancel, so the next photo share goes through
        run("uSharePhoto \"" + writeImage() + "\"");
        expect("OnSdkSharePhotoSuc");
    }

    @Test
    public void sharePhotoSucceeds() throws Exception {
        init();
        run("uSharePhoto \"" + writeImage() + "\"");
        // The success message carries a fixed text.
        assertEquals("share success.", expect("OnSdkSharePhotoSuc"));
    }

    @Test
    public void sharePhotoFailsOnCancelAndOnAFacebookError() throws Exception {
        init();
        ShareDialog.stubNextCancel();
        run("uSharePhoto \"" + writeImage() + "\"");
        // A cancel fails with 10006.
        assertEquals(10006, new JSONObject(expect("OnSdkSharePhotoFail")).getInt("code"));
        ShareDialog.stubNextError("network down");
        run("uSharePhoto \"" + writeImage() + "\"");
        // A Facebook error fails with 10005, and neither failure also sends a success.
        assertEquals(10005, new JSONObject(expect("OnSdkSharePhotoFail")).getInt("code"));
        assertNull(message("OnSdkSharePhotoSuc"));
    }

    @Test
    public void appLinkIsReturnedAsShareExtAfterLogin() throws Exception {
        String link = "https://play.fennotix.com/invite?code=" + unique;
        // The word has "://", so the console sets it as the intent's data, not as an extra, even
        // though its query holds an '='.
        run("newintent " + link);
        init();
        // Before login, the link is not yet given back.
        assertNotEquals(link, run("uGetShareExt"));
        loginAsGuest();
        assertEquals(link, run("uGetShareExt"));
    }

    @Test
    public void pushExtHoldsTheTinyExtrasOfANotificationTap() throws Exception {
        // Each key=value word becomes a string extra on the delivered intent.
        run("newintent tiny_msg=" + unique + " tiny_type=gift title=Hello");
        JSONObject ext = new JSONObject((String) run("uGetPushExt"));
        assertEquals(unique, ext.getString("tiny_msg"));
        assertEquals("gift", ext.getString("tiny_type"));
        // Only the tiny_ keys appear in the answer, not title.
        assertFalse(ext.has("title"));
    }

    @Test
    public void launchIntentPushExtOutlivesAnIntentWithoutTinyKeys() throws Exception {
        // The extra is set on the launch intent before init reads it.
        game.setIntent(new Intent().putExtra("tiny_id", unique));
        init();
        run("newintent title=NoTinyKeys");
        // A later intent with no tiny keys leaves the stored push extras in place.
        assertEquals(unique, new JSONObject((String) run("uGetPushExt")).getString("tiny_id"));
    }

    @Test
    public void pushTokenReachesTheGameAfterInit() throws Exception {
        init();
        // The token that the Firebase messaging stub answers must reach the game as the message
        // payload.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), expect("OnPushGetTokenSucc"));
    }

    @Test
    public void refreshedFcmTokenReachesTheGame() throws Exception {
        init();
        // Calls the app's messaging service directly, as FCM does on a token refresh.
        Robolectric.setupService(TNFCMMessagingService.class).onNewToken("refreshed-" + unique);
        // Lets the work the service posted run before the message is read.
        GameConsole.settle();
        assertEquals("refreshed-" + unique, expect("OnPushGetTokenSucc"));
    }

    @Test
    public void obbCheckSucceedsAtOnceWithoutObbConfig() throws Exception {
        // With the shipped assets, the check answers success without looking for a file.
        run("uObbCheck");
        expect("OnObbCheckSuc");
    }

    /** The tiny_obb.ini of a game with a 4th main expansion file (the tree ships none); other assets as they are. */
    @Implements(TUtils.class)
    public static class ObbConfig {
        /**
         * For tiny_obb.ini, answers a config naming main version 4; any other path goes to the
         * real method.
         */
        @Implementation
        public static Properties readAssetsConfig(Context context, String assetPath) {
            if (!assetPath.endsWith("tiny_obb.ini")) {
                // The @Direct reflector calls TUtils' own code, not this shadow, so there is no
                // recursion.
                return reflector(TUtilsReflector.class).readAssetsConfig(context, assetPath);
            }
            Properties config = new Properties();
            config.setProperty("OBB_Ev", "3");
            config.setProperty("GP_Public_Key", "MIIBtest");
            config.setProperty("Main_Version", "4");
            return config;
        }

        /**
         * Robolectric reflector onto TUtils' static readAssetsConfig.
         */
        @ForType(TUtils.class)
        interface TUtilsReflector {
            @Static
            @Direct
            Properties readAssetsConfig(Context context, String assetPath);
        }
    }

    /**
     * TUtils is app code, so Robolectric must instrument it before the shadow can take effect.
     */
    @Test
    @Config(instrumentedPackages = "com.fennotix.sdk.framework.common.TUtils", shadows = ObbConfig.class)
    public void obbCheckVerifiesThePresentExpansionFileOffTheMainThread() throws Exception {
        // The name of the main expansion file for version 4, matching Main_Version, at the path
        // where the downloader helpers save it.
        File obb = new File(Helpers.generateSaveFileName(game, Helpers.getExpansionAPKFileName(game, true, 4)));
        obb.getParentFile().mkdirs();
        // Writes a small zip with one 4096-byte entry so the check has a real archive to read.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("data.bin"));
            zip.write(new byte[4096]);
        }
        // A one-element array so the lambda can record what it sees.
        boolean[] answeredFirst = new boolean[1];
        // A direct call, unlike run, does not settle, so nothing has run yet.
        game.uObbCheck();
        // This task is queued behind the main-thread work that uObbCheck posted. If the file were
        // read on the main thread, the success message would already exist when the task runs.
        new Handler(Looper.getMainLooper()).post(() -> answeredFirst[0] = message("OnObbCheckSuc") != null);
        GameConsole.settle();
        // The message must come only after settle lets the background read finish.
        assertFalse("the expansion file was read on the main thread", answeredFirst[0]);
        expect("OnObbCheckSuc");
    }

    @Test
    public void sendDeepLinkOpensTheLink() throws Exception {
        drainStarted();
        // Opens as ACTION_VIEW with the link as its data.
        run("uSendDeepLink \"fennotix://event/" + unique + "\"");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("fennotix://event/" + unique, view.getDataString());
        // An empty link starts nothing.
        run("uSendDeepLink \"\"");
        assertNull(shadowOf(game).getNextStartedActivity());
        // From here Robolectric throws when no activity resolves an intent, so the next call
        // checks that the SDK goes on without starting anything.
        shadowOf(game.getApplication()).checkActivities(true);
        run("uSendDeepLink \"nohandler://" + unique + "\""); // no app handles it: the game goes on
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    private void drainStarted() {
        // Reads started intents until none are left.
        while (shadowOf(game).getNextStartedActivity() != null) {
        }
    }

    private String writeImage() throws Exception {
        // The same file is overwritten on each call; the 8x8 PNG is only something for the share
        // dialog to load.
        File file = new File(game.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}

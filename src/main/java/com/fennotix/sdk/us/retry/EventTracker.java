/*
 * Forwards SDK lifecycle and game-progress events to both Firebase Analytics and the Facebook app
 * events logger through static state shared by all callers. init must run first; until then, or
 * after clear, each event method finds both loggers null and logs nothing. Every event method
 * builds a separate Bundle for each backend, always carrying the device id from Dev.getDevId under
 * the key "dev", plus any event-specific values.
 */
package com.fennotix.sdk.us.retry;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.us.core.TinySdkImpl;

public class EventTracker {
    /**
     * Both loggers are set together by init and nulled together by clear, but each event method
     * checks them independently.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private static AppEventsLogger facebookLogger;

    private static final String initEvent = "sdk_init";
    private static final String loginEvent = "sdk_login";
    private static final String enterGameEvent = "enter_game";
    private static final String createRoleEvent = "create_role";
    private static final String levelUpEvent = "level_up";

    /**
     * Calling this again reassigns both fields from the given Context.
     */
    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        facebookLogger = AppEventsLogger.newLogger(context);
    }

    public static void enterGame() {
        if (facebookLogger != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev", Dev.getDevId(TinySdkImpl.getAppContext()));
            facebookLogger.logEvent(enterGameEvent, bundle);
        }
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev", Dev.getDevId(TinySdkImpl.getAppContext()));
            firebaseAnalytics.logEvent(enterGameEvent, bundle);
        }
    }

    /**
     * Facebook receives the custom name sdk_login while Firebase receives its predefined LOGIN
     * event, so the two backends record logins under different event names.
     */
    public static void login() {
        if (facebookLogger != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev", Dev.getDevId(TinySdkImpl.getAppContext()));
            facebookLogger.logEvent(loginEvent, bundle);
        }
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev", Dev.getDevId(TinySdkImpl.getAppContext()));
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
        }
    }

    public static void sdkInit() {
        if (facebookLogger != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev", Dev.getDevId(TinySdkImpl.getAppContext()));
            facebookLogger.logEvent(initEvent, bundle);
        }
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev", Dev.getDevId(TinySdkImpl.getAppContext()));
            firebaseAnalytics.logEvent(initEvent, bundle);
        }
    }

    /**
     * After this, every event method does nothing until init runs again.
     */
    public static void clear() {
        firebaseAnalytics = null;
        facebookLogger = null;
    }

    /**
     * createTime is passed through unchanged as create_time, in whatever unit the caller supplies.
     */
    public static void createRole(long createTime) {
        if (facebookLogger != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev", Dev.getDevId(TinySdkImpl.getAppContext()));
            bundle.putLong("create_time", createTime);
            facebookLogger.logEvent(createRoleEvent, bundle);
        }
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev", Dev.getDevId(TinySdkImpl.getAppContext()));
            bundle.putLong("create_time", createTime);
            firebaseAnalytics.logEvent(createRoleEvent, bundle);
        }
    }

    /**
     * Adds level as an int and upTime as a long next to the device id, identically for both
     * backends.
     */
    public static void levelUp(int level, long upTime) {
        if (facebookLogger != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev", Dev.getDevId(TinySdkImpl.getAppContext()));
            bundle.putInt("level", level);
            bundle.putLong("up_time", upTime);
            facebookLogger.logEvent(levelUpEvent, bundle);
        }
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev", Dev.getDevId(TinySdkImpl.getAppContext()));
            bundle.putInt("level", level);
            bundle.putLong("up_time", upTime);
            firebaseAnalytics.logEvent(levelUpEvent, bundle);
        }
    }
}

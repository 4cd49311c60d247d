/*
 * Counts started activities through application lifecycle callbacks and tells every registered
 * listener when the count falls to 0 (background) or rises from 0 (foreground). One shared
 * instance exists; the first call to of creates it and registers it with the application.
 */
package com.fennotix.sdk.us.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the app goes to the background (no started activity left) and comes back.
 */
public class ActivityObserver implements Application.ActivityLifecycleCallbacks {

    public interface AppStateListener {
        void onBecameBackground();

        void onBecomeForeground();
    }

    private static ActivityObserver instance;

    private final List<AppStateListener> listeners = new ArrayList<>();
    private int startedCount;

    public static synchronized ActivityObserver of(Activity activity) {
        if (instance == null) {
            instance = new ActivityObserver();
            // Counts the activity passed to the first call as started, so its later stop brings 1
            // to 0 and fires background.
            instance.startedCount = 1;
            activity.getApplication().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void register(AppStateListener listener) {
        // A listener registered twice is notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old count: only 0 to 1 fires foreground.
        if (startedCount++ == 0) {
            // Iterates a copy, so a listener may register another during notification.
            for (AppStateListener l : new ArrayList<>(listeners)) {
                l.onBecomeForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Moving between two activities starts the new one before the old one stops, so the count
        // goes 1, 2, 1 and no background event fires.
        if (--startedCount == 0) {
            for (AppStateListener l : new ArrayList<>(listeners)) {
                l.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

// Stand-in for the Facebook SDK (com.facebook.appevents.AppEventsLogger): writes each app event to the log (tag
// "AppEventsLogger"). Like the real SDK's auto-initialisation, newLogger initialises FacebookSdk if needed.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.util.TreeSet;

public class AppEventsLogger {
    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        return new AppEventsLogger(FacebookSdk.getApplicationId());
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder sb = new StringBuilder("app ").append(applicationId).append(" event ").append(eventName).append(" {");
        if (parameters != null) {
            for (String key : new TreeSet<String>(parameters.keySet())) {
                sb.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        Log.i("AppEventsLogger", sb.append(" }").toString());
    }
}

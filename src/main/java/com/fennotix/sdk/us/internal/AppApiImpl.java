/*
 * Implements PAppApi with an onCreate(Application) hook that does nothing.
 */
package com.fennotix.sdk.us.internal;

import android.app.Application;

import com.fennotix.sdk.us.api.PAppApi;

public class AppApiImpl implements PAppApi {

    @Override
    public void onCreate(Application app) {

    }
}

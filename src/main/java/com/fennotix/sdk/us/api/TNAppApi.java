/*
 * Application hooks: receives the base context on attach, then the Application on create.
 */
package com.fennotix.sdk.us.api;

import android.app.Application;
import android.content.Context;

public interface TNAppApi {

    void attachBaseContext(Context baseContext);

    void onCreate(Application app);
}

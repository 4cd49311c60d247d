/*
 * Plug-in contract with one hook that receives the created Application.
 */
package com.fennotix.sdk.us.api;

import android.app.Application;

public interface PAppApi {

    void onCreate(Application app);
}

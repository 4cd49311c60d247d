/*
 * Forwards application lifecycle calls to one SdkApplication created in the constructor. onCreate
 * also logs through TNSDKProxy's static logger, and setLogSwitch passes the debug-logging flag
 * straight through.
 */
package com.fennotix.sdk.us;

import android.app.Application;
import android.content.Context;

import com.fennotix.sdk.us.core.SdkApplication;
import com.fennotix.sdk.us.api.TNAppApi;

/***********************************************************
 * Filename    :  TNAppProxy
 * Description :  SDK Api proxy
 ***********************************************************/
public class TNAppProxy implements TNAppApi {

    private SdkApplication sdkApp;

    public TNAppProxy() {
        sdkApp = new SdkApplication();
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        sdkApp.attachBaseContext(baseContext);
    }

    @Override
    public void onCreate(Application app) {
        TNSDKProxy.logger.print("TNAppProxy onCreate called.");
        sdkApp.onCreate(app);
    }

    public void setLogSwitch(boolean flag) {
        //设置debug模式是否打印log
        sdkApp.setDebugEnabled(flag);
    }
}

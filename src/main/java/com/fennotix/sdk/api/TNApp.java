/*
 * Starts the SDK when the game's Application is created. attachBaseContext loads
 * tiny/tiny_config.ini from assets and throws if it is absent. It then keeps the parsed
 * TNApiConfig in a static field and builds the area's TNAppProxy by reflection. onCreate passes
 * the debug switch and the Application on to that proxy. The system calls attachBaseContext before
 * onCreate, and onCreate relies on both the proxy and the config being set by then.
 */
package com.fennotix.sdk.api;

import android.app.Application;
import android.content.Context;

import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.utils.Utils;

import java.util.Properties;

/**
 * The game's Application: reads tiny/tiny_config.ini, starts the framework and forwards to the area's TNAppProxy.
 */
public class TNApp extends Application {

    public static final String CONFIG_PATH = "tiny/tiny_config.ini";

    /**
     * Static so that TNPayInfo.debugParam and TNSubmitInfo.debugParam can read the debug switch;
     * it is null until attachBaseContext runs.
     */
    private static TNApiConfig apiConfig;
    private Object appProxy;

    public static TNApiConfig getApiConfig() {
        return apiConfig;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Properties config = TUtils.readAssetsConfig(base, CONFIG_PATH);
        if (config == null) {
            throw new IllegalStateException("tiny sdk: assets/" + CONFIG_PATH + " is missing.");
        }
        apiConfig = new TNApiConfig(config);
        // same area -> package mapping as TNSDKApi
        String proxyPackage = "com.fennotix.sdk.inland";
        // Only "us" and "sea" have their own package; any other area value falls through to the
        // inland one. A missing sdk_area key reads as "us".
        switch (apiConfig.getSdkArea()) {
            case "us":
                proxyPackage = "com.fennotix.sdk.us";
                break;
            case "sea":
                proxyPackage = "com.fennotix.sdk.sea";
                break;
        }
        // The proxy is built from a class name, so this class never refers to any area's code
        // directly.
        appProxy = ReflectUtils.reflect(proxyPackage + ".TNAppProxy").newInstance().get();
        ReflectUtils.reflect(appProxy).method("attachBaseContext", base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ReflectUtils.reflect(appProxy).method("setLogSwitch", apiConfig.isDebug());
        ReflectUtils.reflect(appProxy).method("onCreate", this);
    }
}

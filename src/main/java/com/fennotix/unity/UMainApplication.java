/*
 * Application class that, after base startup, applies the saved app language through LanguageUtil
 * before any activity is created.
 */
package com.fennotix.unity;

import com.fennotix.sdk.api.TNApp;
import com.fennotix.unity.utils.LanguageUtil;

/**
 * 全局App
 */

public class UMainApplication extends TNApp {

    @Override
    public void onCreate() {
        super.onCreate();
        LanguageUtil.setLocale(this);
    }
}

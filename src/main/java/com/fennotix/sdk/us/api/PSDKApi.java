/*
 * Contract of a channel plug-in: account actions (login, switching, binding, exit), submitting
 * info as a string map, payment with prePay returning a string, product lookup by ids, and one
 * method for each Activity lifecycle event plus onActivityResult, onConfigurationChanged and
 * onNewIntent. Every method takes the current Activity.
 */
package com.fennotix.sdk.us.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.List;

public interface PSDKApi {

    void init(Activity activity);

    void login(Activity activity);

    void switchAccount(Activity activity);

    void bindAccount(Activity activity, String bindType);

    void exitGame(Activity activity);

    void submitInfo(Activity activity, HashMap<String, String> submitInfo);

    String prePay(Activity activity);

    void pay(Activity activity, HashMap<String, String> payParams);

    void getProductDetail(Activity activity, List<String> productIds);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}

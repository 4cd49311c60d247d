// Stand-in for a channel plug-in (the classes tiny_config.ini names in psdk_api_class / app_api_class): GameSdkProxy
// always builds the PSDKApi with an OpenBean; on the own channel (pt_id 1) nothing else of it runs. Each call only logs.
package com.fennotix.stub.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.fennotix.sdk.us.api.PAppApi;
import com.fennotix.sdk.us.api.PSDKApi;
import com.fennotix.sdk.us.open.OpenBean;

import java.util.HashMap;
import java.util.List;

public class StubChannel implements PSDKApi, PAppApi {

    private OpenBean openBean;

    public StubChannel() {
    }

    public StubChannel(OpenBean openBean) {
        this.openBean = openBean;
    }

    private void log(String call) {
        Log.i("StubChannel", call + " (channel stand-in, config " + (openBean == null ? null : openBean.getConfigProvider()) + ")");
    }

    @Override
    public void onCreate(Application app) { log("app onCreate"); }

    @Override
    public void init(Activity activity) { log("init"); }

    @Override
    public void login(Activity activity) { log("login"); }

    @Override
    public void switchAccount(Activity activity) { log("switchAccount"); }

    @Override
    public void bindAccount(Activity activity, String bindType) { log("bindAccount " + bindType); }

    @Override
    public void exitGame(Activity activity) { log("exitGame"); }

    @Override
    public void submitInfo(Activity activity, HashMap<String, String> submitInfo) { log("submitInfo " + submitInfo); }

    @Override
    public String prePay(Activity activity) { return null; }

    @Override
    public void pay(Activity activity, HashMap<String, String> payParams) { log("pay " + payParams); }

    @Override
    public void getProductDetail(Activity activity, List<String> productIds) { log("getProductDetail " + productIds); }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) { }

    @Override
    public void onCreate(Activity activity) { }

    @Override
    public void onDestroy(Activity activity) { }

    @Override
    public void onNewIntent(Activity activity, Intent intent) { }

    @Override
    public void onPause(Activity activity) { }

    @Override
    public void onRestart(Activity activity) { }

    @Override
    public void onResume(Activity activity) { }

    @Override
    public void onStart(Activity activity) { }

    @Override
    public void onStop(Activity activity) { }
}

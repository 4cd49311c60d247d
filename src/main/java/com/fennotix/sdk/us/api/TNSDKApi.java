/*
 * Declares the calls a game makes on the SDK: setup, login and account binding, payment and
 * product lookup, notices, sharing, event and ads tracking, and forwarding of the host Activity's
 * lifecycle callbacks, results and intents. Every callback, goods and info argument is typed
 * Object, so an implementation must cast it itself, and a wrong type only shows up at run time.
 * Several names are overloaded and differ by an optional tplId, callback or JSON string.
 */
package com.fennotix.sdk.us.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;

public interface TNSDKApi {

    void diyBindOrLogin(Activity act, int type, Object callback);

    void diyLogin(Activity act, int type, Object callback);

    void diyOpenPolicy(Activity act, int type);

    void diyResetUser(Activity act, String data);

    boolean diyWhetherAutoLogin(Activity act);

    void getGoogleSkuDetail(Activity act, List<String> skuList, Object callback);

    void sdkBindAccount(Activity act, String bindType, Object callback);

    void sdkGameExit(Activity act, Object exitCallback);

    String sdkGetConfig(Activity act);

    void sdkGetNotice(Activity act, String noticeType, String serverId, Object callback);

    void sdkGetNotice(Activity act, String noticeType, String serverId, String tplId, Object callback);

    String sdkGetPushExt(Activity act);

    String sdkGetShareExt(Activity act);

    void sdkInit(Activity act, Object callback);

    void sdkLogin(Activity act, Object callback);

    void sdkLogout(Activity act);

    /**
     * Takes the Activity's own onActivityResult arguments unchanged, together with the Activity
     * that received them.
     */
    void sdkOnActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    void sdkOnConfigurationChanged(Activity act, Configuration newConfig);

    void sdkOnCreate(Activity act);

    void sdkOnDestroy(Activity act);

    void sdkOnNewIntent(Activity act, Intent data);

    void sdkOnPause(Activity act);

    void sdkOnRestart(Activity act);

    void sdkOnResume(Activity act);

    void sdkOnStart(Activity act);

    void sdkOnStop(Activity act);

    void sdkPay(Activity act, Object goodsInfo, Object callback);

    void sdkSetLang(String lang);

    void sdkSetPushCallback(Object callback);

    void sdkShareLink(Activity act, int postType, String postContent);

    void sdkSharePhoto(Activity act, String contentUri, Object callback);

    void sdkShowNotice(Activity act, String noticeType, String serverId);

    void sdkShowNotice(Activity act, String noticeType, String serverId, String tplId);

    /**
     * This overload and the tplId one above take the same number of arguments. A call whose last
     * argument is a literal null goes to the String tplId version, because Java picks the more
     * specific parameter type.
     */
    void sdkShowNotice(Activity act, String noticeType, String serverId, Object callback);

    void sdkShowNotice(Activity act, String noticeType, String serverId, String tplId, Object callback);

    void sdkSubmitInfo(Activity act, Object info, Object callback);

    void sdkSwitchAccount(Activity act, Object callback);

    void sdkToHelpCenter(Activity act);

    void sdkTrackAds(String eventValue, int eventMode);

    void sdkTrackEv(int eventType);

    void sdkTrackEv(int eventType, String jsonData);

    void setLogoutCallback(Object logoutCallback);
}

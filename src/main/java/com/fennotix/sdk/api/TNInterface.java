/*
 * Declares the whole game-facing SDK surface: account, pay, role reports, notices, share, push,
 * tracking, anti-addiction and help-centre calls. Most of these take the game's Activity. Results
 * that arrive later come back through the callback types in api.callback rather than as return
 * values. Only a few methods return a value, namely the config, push and share ext strings, the
 * real-name status and the auto-login check. Pay and role-report calls take value objects built by
 * TNPayInfo.PayBuilder and TNSubmitInfo.SubmitBuilder.
 */
package com.fennotix.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.fennotix.sdk.api.callback.TNAntiAddictionCallback;
import com.fennotix.sdk.api.callback.TNBindOrLoginCallback;
import com.fennotix.sdk.api.callback.TNCallback;
import com.fennotix.sdk.api.callback.TNLogoutCallback;
import com.fennotix.sdk.api.callback.TNPushCallback;

import java.util.List;

public interface TNInterface {

    void diyBindOrLogin(Activity mainAct, int bindOrLoginType, TNBindOrLoginCallback callback);

    void diyLogin(Activity mainAct, int loginType, TNCallback callback);

    void diyOpenPolicy(Activity mainAct, int policyType);

    void diyResetUser(Activity activity, String userJson);

    boolean diyWhetherAutoLogin(Activity activity);

    void getGoogleSkuDetail(Activity mainAct, List<String> productIds, TNCallback callback);

    void sdkInit(Activity mainAct, TNCallback callback);

    void sdkLogin(Activity mainAct, TNCallback callback);

    void sdkBindAccount(Activity mainAct, String bindType, TNCallback callback);

    void sdkGameExit(Activity mainAct, TNCallback callback);

    String sdkGetConfig(Activity activity);

    /**
     * The second overload differs only in an extra params string between lang and the callback.
     */
    void sdkGetNotice(Activity mainAct, int type, String lang, TNCallback callback);

    void sdkGetNotice(Activity mainAct, int type, String lang, String params, TNCallback callback);

    String sdkGetPushExt(Activity activity);

    boolean sdkGetRealNameStatus();

    String sdkGetShareExt(Activity activity);

    void sdkHideBallView(Activity mainAct);

    void sdkLogout(Activity mainAct);

    /**
     * The sdkOn... methods take the same arguments as the Activity callbacks of the same names,
     * plus the Activity itself, so a game activity can forward each of its lifecycle events one to
     * one.
     */
    void sdkOnActivityResult(Activity mainAct, int requestCode, int resultCode, Intent data);

    void sdkOnConfigurationChanged(Activity mainAct, Configuration newConfig);

    void sdkOnCreate(Activity mainAct);

    void sdkOnDestroy(Activity mainAct);

    void sdkOnNewIntent(Activity mainAct, Intent data);

    void sdkOnPause(Activity mainAct);

    void sdkOnRequestPermissionsResult(Activity mainAct, int requestCode, String[] permissions, int[] grantResults);

    void sdkOnRestart(Activity mainAct);

    void sdkOnResume(Activity mainAct);

    void sdkOnStart(Activity mainAct);

    void sdkOnStop(Activity mainAct);

    /**
     * TNPayInfo exposes checkParam and debugParam for field checks, and toHash for the
     * pay-prefixed key map.
     */
    void sdkPay(Activity mainAct, TNPayInfo payInfo, TNCallback callback);

    void sdkSetAntiAdditionCallback(TNAntiAddictionCallback callback);

    void sdkSetLang(String langCode);

    void sdkSetPushCallback(TNPushCallback callback);

    void sdkShareLink(Activity mainAct, int shareType, String quote);

    void sdkSharePhoto(Activity mainAct, String photoPath, TNCallback shareCallback);

    void sdkShowBallView(Activity mainAct);

    /**
     * There are four sdkShowNotice overloads: params and showCallback are each optional, and this
     * shortest one takes only type and lang.
     */
    void sdkShowNotice(Activity mainAct, int type, String lang);

    void sdkShowNotice(Activity mainAct, int type, String lang, String params);

    void sdkShowNotice(Activity mainAct, int type, String lang, TNCallback showCallback);

    void sdkShowNotice(Activity mainAct, int type, String lang, String params, TNCallback showCallback);

    /**
     * TNSubmitInfo's required fields depend on its submitType; see its checkParam.
     */
    void sdkSubmitInfo(Activity mainAct, TNSubmitInfo submitInfo, TNCallback callback);

    void sdkSwitchAccount(Activity mainAct, TNCallback callback);

    void sdkToHelpCenter(Activity mainAct);

    void sdkToUserCenter(Activity mainAct);

    void sdkTrackAds(String adsId, int stepId);

    void sdkTrackEv(int evId);

    void sdkTrackEv(int evId, String extJson);

    void sdkVerifyIdCard(String userName, String idNumber, TNCallback callback);

    void setLogoutCallback(TNLogoutCallback callback);
}

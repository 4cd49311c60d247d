/*
 * Implements the TNSDKApi entry points by logging each method name and passing the same arguments
 * unchanged to one TinySdkImpl made in the constructor. Return values come straight from that core
 * object, and no argument is checked or changed here. There are two exceptions: sdkSubmitInfo
 * catches any Exception from the core and only prints its stack trace, and setLogoutCallback
 * forwards without logging. The overloads of sdkGetNotice, sdkShowNotice and sdkTrackEv differ
 * only by the extra noticeTplId, callback or jsonData they pass on.
 */
package com.fennotix.sdk.us;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.fennotix.sdk.framework.log.LogFactory;
import com.fennotix.sdk.framework.log.TNLog;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.api.TNSDKApi;

import java.util.List;

/***********************************************************
 * Filename    :  TNSDKProxy
 * Description :  SDK Api proxy
 ***********************************************************/
public class TNSDKProxy implements TNSDKApi {

    /**
     * Each proxy owns its own core, so state kept by the core belongs to this proxy instance.
     */
    private TinySdkImpl mSDKCore;
    private static final String TAG = "proxy";

    /**
     * Static and package-private, so TNAppProxy logs through this same logger, which is created
     * when this class first loads.
     */
    static TNLog logger = LogFactory.getLog(TAG, true);

    public TNSDKProxy() {
        mSDKCore = new TinySdkImpl();
    }

    @Override
    public void diyBindOrLogin(Activity act, int channelCode, Object callback) {
        logger.print("diyBindOrLogin called.");
        // Callbacks are typed Object and passed through as they are, so whether they have the
        // expected type is left to the core.
        mSDKCore.diyBindOrLogin(act, channelCode, callback);
    }

    @Override
    public void diyLogin(Activity act, int channelCode, Object callback) {
        logger.print("diyLogin called.");
        mSDKCore.diyLogin(act, channelCode, callback);
    }

    @Override
    public void diyOpenPolicy(Activity act, int channelCode) {
        logger.print("diyOpenPolicy called.");
        mSDKCore.diyOpenPolicy(act, channelCode);
    }

    @Override
    public void diyResetUser(Activity act, String data) {
        logger.print("diyResetUser called.");
        mSDKCore.diyResetUser(act, data);
    }

    @Override
    public boolean diyWhetherAutoLogin(Activity act) {
        logger.print("diyWhetherAutoLogin called.");
        // The boolean comes from the core unchanged; the proxy adds only the log line.
        return mSDKCore.diyWhetherAutoLogin(act);
    }

    @Override
    public void getGoogleSkuDetail(Activity context, List<String> skuList, Object callback) {
        logger.print("getGoogleSkuDetail called.");
        // skuList is handed over as the same reference, with no copy or null check here.
        mSDKCore.getGoogleSkuDetail(context, skuList, callback);
    }

    @Override
    public void sdkBindAccount(Activity act, String bindType, Object callback) {
        logger.print("sdkBindAccount called.");
        mSDKCore.sdkBindAccount(act, bindType, callback);
    }

    @Override
    public void sdkGameExit(Activity act, Object exitCallback) {
        logger.print("sdkGameExit called.");
        mSDKCore.sdkGameExit(act, exitCallback);
    }

    @Override
    public String sdkGetConfig(Activity act) {
        logger.print("sdkGetConfig called.");
        // The config string is returned exactly as the core gives it.
        return mSDKCore.sdkGetConfig(act);
    }

    @Override
    public void sdkGetNotice(Activity activity, String noticeType, String serverId, Object callback) {
        logger.print("sdkGetNotice called.");
        mSDKCore.sdkGetNotice(activity, noticeType, serverId, callback);
    }

    @Override
    public String sdkGetPushExt(Activity act) {
        logger.print("sdkGetPushExt called.");
        return mSDKCore.sdkGetPushExt(act);
    }

    @Override
    public String sdkGetShareExt(Activity act) {
        logger.print("sdkGetShareExt called.");
        return mSDKCore.sdkGetShareExt(act);
    }

    @Override
    public void sdkInit(Activity act, Object callback) {
        logger.print("sdkInit called.");
        // The proxy does not enforce call order: sdkInit is forwarded like every other method, and
        // nothing here blocks calls made before it.
        mSDKCore.sdkInit(act, callback);
    }

    @Override
    public void sdkLogin(Activity act, Object callback) {
        logger.print("sdkLogin called.");
        mSDKCore.sdkLogin(act, callback);
    }

    @Override
    public void sdkLogout(Activity act) {
        logger.print("sdkLogout called.");
        mSDKCore.sdkLogout(act);
    }

    @Override
    public void sdkOnActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        logger.print("sdkOnActivityResult called.");
        // requestCode, resultCode and data go through untouched, so the core matches the result to
        // its own request.
        mSDKCore.sdkOnActivityResult(act, requestCode, resultCode, data);
    }

    @Override
    public void sdkOnConfigurationChanged(Activity act, Configuration newConfig) {
        logger.print("sdkOnConfigurationChanged called.");
        mSDKCore.sdkOnConfigurationChanged(act, newConfig);
    }

    @Override
    public void sdkOnCreate(Activity act) {
        logger.print("sdkOnCreate called.");
        // Each lifecycle hook from sdkOnCreate to sdkOnStop maps one-to-one onto the core method
        // of the same name.
        mSDKCore.sdkOnCreate(act);
    }

    @Override
    public void sdkOnDestroy(Activity act) {
        logger.print("sdkOnDestroy called.");
        mSDKCore.sdkOnDestroy(act);
    }

    @Override
    public void sdkOnNewIntent(Activity act, Intent data) {
        logger.print("sdkOnNewIntent called.");
        mSDKCore.sdkOnNewIntent(act, data);
    }

    @Override
    public void sdkOnPause(Activity act) {
        logger.print("sdkOnPause called.");
        mSDKCore.sdkOnPause(act);
    }

    @Override
    public void sdkOnRestart(Activity act) {
        logger.print("sdkOnRestart called.");
        mSDKCore.sdkOnRestart(act);
    }

    @Override
    public void sdkOnResume(Activity act) {
        logger.print("sdkOnResume called.");
        mSDKCore.sdkOnResume(act);
    }

    @Override
    public void sdkOnStart(Activity act) {
        logger.print("sdkOnStart called.");
        mSDKCore.sdkOnStart(act);
    }

    @Override
    public void sdkOnStop(Activity act) {
        logger.print("sdkOnStop called.");
        mSDKCore.sdkOnStop(act);
    }

    @Override
    public void sdkPay(Activity act, Object goodsInfo, Object callback) {
        logger.print("sdkPay called.");
        mSDKCore.sdkPay(act, goodsInfo, callback);
    }

    @Override
    public void sdkSetLang(String lang) {
        logger.print("sdkSetLang called.");
        // The language value is passed on without validation.
        mSDKCore.sdkSetLang(lang);
    }

    @Override
    public void sdkSetPushCallback(Object callback) {
        logger.print("sdkSetPushCallback called.");
        mSDKCore.sdkSetPushCallback(callback);
    }

    @Override
    public void sdkShareLink(Activity act, int postType, String postContent) {
        logger.print("sdkShareLink called.");
        mSDKCore.sdkShareLink(act, postType, postContent);
    }

    @Override
    public void sdkSharePhoto(Activity act, String contentUri, Object callback) {
        logger.print("sdkSharePhoto called.");
        mSDKCore.sdkSharePhoto(act, contentUri, callback);
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId) {
        // The "not callback" wording in the log separates this overload from the callback
        // overload, which logs "sdkShowNotice called.".
        logger.print("sdkShowNotice not callback called.");
        mSDKCore.sdkShowNotice(activity, noticeType, serverId);
    }

    @Override
    public void sdkSubmitInfo(Activity act, Object submitInfo, Object callback) {
        logger.print("sdkSubmitInfo called.");
        // Only this method shields the caller: any Exception from the core is printed and
        // swallowed, so the caller gets no sign of failure from the proxy.
        try {
            mSDKCore.sdkSubmitInfo(act, submitInfo, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sdkSwitchAccount(Activity act, Object callback) {
        logger.print("sdkSwitchAccount called.");
        mSDKCore.sdkSwitchAccount(act, callback);
    }

    @Override
    public void sdkToHelpCenter(Activity act) {
        logger.print("sdkToHelpCenter called.");
        mSDKCore.sdkToHelpCenter(act);
    }

    @Override
    public void sdkTrackAds(String eventValue, int eventMode) {
        logger.print("sdkTrackAds called.");
        mSDKCore.sdkTrackAds(eventValue, eventMode);
    }

    @Override
    public void sdkTrackEv(int eventType) {
        logger.print("sdkTrackEv called.");
        mSDKCore.sdkTrackEv(eventType);
    }

    @Override
    public void setLogoutCallback(Object logoutCallback) {
        // The only forwarding method that writes no log line.
        mSDKCore.setLogoutCallback(logoutCallback);
    }

    @Override
    public void sdkGetNotice(Activity activity, String noticeType, String serverId, String noticeTplId,
            Object callback) {
        logger.print("sdkGetNotice called.");
        // Logs the same text as the three-argument overload, so the log does not show which one
        // was called.
        mSDKCore.sdkGetNotice(activity, noticeType, serverId, noticeTplId, callback);
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId, String noticeTplId) {
        logger.print("sdkShowNotice not callback called.");
        // Same log text as the three-argument no-callback overload.
        mSDKCore.sdkShowNotice(activity, noticeType, serverId, noticeTplId);
    }

    @Override
    public void sdkTrackEv(int eventType, String jsonData) {
        logger.print("sdkTrackEv called.");
        // Same log text as the single-argument sdkTrackEv; jsonData is passed unparsed.
        mSDKCore.sdkTrackEv(eventType, jsonData);
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId, Object callback) {
        logger.print("sdkShowNotice called.");
        // The callback overload, told apart in the log from the no-callback version by its
        // message.
        mSDKCore.sdkShowNotice(activity, noticeType, serverId, callback);
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId, String noticeTplId,
            Object callback) {
        logger.print("sdkShowNotice called.");
        // Sends the template id and the callback together to the core's five-argument
        // sdkShowNotice.
        mSDKCore.sdkShowNotice(activity, noticeType, serverId, noticeTplId, callback);
    }
}

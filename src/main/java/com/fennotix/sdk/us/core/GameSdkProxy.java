/*
 * Routes game-facing calls to one of two PSDKApi implementations. A local SdkApiImpl is used when
 * the current app channel is on the SdkApplication allow-list; otherwise the call goes to an
 * instance built by reflection from the class the app API factory names. The constructor builds
 * both implementations and registers them on the default bus, and each dispatch method re-checks
 * the channel at call time. Beyond forwarding, it records role data in SessionStore and launches
 * retry and tracking events on role submission. It also attaches pre-pay data before creating pay
 * orders and decides whether to forward an exit or show a confirm dialog.
 */
package com.fennotix.sdk.us.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.api.PSDKApi;
import com.fennotix.sdk.us.login.init.MPayOrder;
import com.fennotix.sdk.us.result.SubmitResult;
import com.fennotix.sdk.us.retry.EventTracker;
import com.fennotix.sdk.us.retry.RetryLauncher;
import com.fennotix.sdk.us.internal.SdkApiImpl;
import com.fennotix.sdk.us.open.OpenBean;

import java.util.HashMap;
import java.util.List;

public class GameSdkProxy {

    /**
     * Used when isChannelAllowed() returns true; it is also the only target for product-detail
     * queries.
     */
    PSDKApi localApi;
    /**
     * Channel-specific implementation created by reflection; used whenever the channel is not on
     * the allow-list.
     */
    PSDKApi reflectApi;
    private TinySdkImpl sdkContext;
    /**
     * Created lazily on the first pay request and reused for later orders.
     */
    private MPayOrder submitter;

    /**
     * Both implementations are created and registered whatever the channel. Creating the proxy
     * therefore needs SdkApplication.onCreate to have already set the config provider and API
     * factory that createPsdkApi reads.
     */
    GameSdkProxy(TinySdkImpl sdkContext) {
        this.localApi = new SdkApiImpl();
        this.reflectApi = createPsdkApi();
        this.sdkContext = sdkContext;
        Bus bus = Bus.getDefault();
        bus.register(this.localApi);
        bus.register(this.reflectApi);
    }

    private String getPrePayData(Activity activity) {
        return SdkApplication.isChannelAllowed() ?
                this.localApi.prePay(activity) : this.reflectApi.prePay(activity);
    }

    void dispatchOnCreate(Activity activity) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.onCreate(activity);
        } else {
            this.reflectApi.onCreate(activity);
        }
    }

    void dispatchLogin(Activity activity) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.login(activity);
        } else {
            this.reflectApi.login(activity);
        }
    }

    void dispatchOnDestroy(Activity activity) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.onDestroy(activity);
        } else {
            this.reflectApi.onDestroy(activity);
        }
    }

    void dispatchOnPause(Activity activity) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.onPause(activity);
        } else {
            this.reflectApi.onPause(activity);
        }
    }

    void dispatchOnRestart(Activity activity) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.onRestart(activity);
        } else {
            this.reflectApi.onRestart(activity);
        }
    }

    void dispatchOnResume(Activity activity) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.onResume(activity);
        } else {
            this.reflectApi.onResume(activity);
        }
    }

    void dispatchOnStop(Activity activity) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.onStop(activity);
        } else {
            this.reflectApi.onStop(activity);
        }
    }

    void dispatchOnStart(Activity activity) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.onStart(activity);
        } else {
            this.reflectApi.onStart(activity);
        }
    }

    void dispatchSwitchAccount(Activity activity) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.switchAccount(activity);
        } else {
            this.reflectApi.switchAccount(activity);
        }
    }

    void dispatchBindAccount(Activity activity, String bindType) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.bindAccount(activity, bindType);
        } else {
            this.reflectApi.bindAccount(activity, bindType);
        }
    }

    void dispatchInit(Activity activity) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.init(activity);
        } else {
            this.reflectApi.init(activity);
        }
    }

    void submitPayRequest(Activity activity, HashMap<String, String> data) {
        String payData = getPrePayData(activity);
        // Only a non-empty pre-pay string is added under "payMData", and it is written into the
        // caller's map before the order is created.
        if (!TextUtils.isEmpty(payData)) {
            data.put("payMData", payData);
        }
        if (this.submitter == null) {
            this.submitter = new MPayOrder();
        }
        // PayOrderCallback handles the order outcome and receives this proxy and the activity.
        this.submitter.createOrder(data, new PayOrderCallback(this, activity));
    }

    /**
     * Copies every role field into SessionStore first, so the values are in place before the
     * retries and events below. A missing key stores null, as HashMap.get returns for it.
     */
    void submitRoleInfo(Activity activity, HashMap<String, String> data) {
        SessionStore.setRoleId(data.get("roleId"));
        SessionStore.setRoleName(data.get("roleName"));
        SessionStore.setRoleLevel(data.get("roleLevel"));
        SessionStore.setServerId(data.get("serverId"));
        SessionStore.setServerName(data.get("serverName"));
        SessionStore.setBalance(data.get("balance"));
        SessionStore.setVip(data.get("vip"));
        SessionStore.setPartyName(data.get("partyName"));
        SessionStore.setRoleExt(data.get("ext"));
        SessionStore.setRoleCreateTime(data.get("createTime"));
        SessionStore.setRoleUpTime(data.get("upTime"));
        SessionStore.setLastRoleName(data.get("lastRoleName"));
        // Each known submitType launches a role-info retry of the matching type and posts a
        // default SubmitResult. An unrecognised type skips all of this but still reaches
        // submitInfo below.
        switch(data.get("submitType")){
            case "roleCreate":
                RetryLauncher.launchRoleInfo(data, RetryLauncher.TYPE_ROLE_CREATE);
                // A createTime that is not a number skips only the role-creation tracking event;
                // the retry and the result still happen.
                try {
                    EventTracker.createRole(Long.parseLong(data.get("createTime")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Bus.getDefault().post(SubmitResult.ofDefault());
                break;
            case "roleEnter":
                RetryLauncher.launchRoleInfo(data, RetryLauncher.TYPE_ROLE_ENTER);
                // Role entry also launches the CODE_130 retry, marks the game as entered and sets
                // the popup-shown flag that ForegroundListener checks before resuming the session.
                RetryLauncher.launch(SdkVersion.ErrorCode.CODE_130);
                SessionStore.setHasEnterGame(true);
                EventTracker.enterGame();
                Bus.getDefault().post(SubmitResult.ofDefault());
                SessionStore.setPopupShown(true);
                // The online session starts only for a logged-in user; otherwise role entry starts
                // no session.
                if (TinySdkImpl.getLoggedIn()) {
                    this.sdkContext.sessionManager.startSession();
                }
                break;
            case "roleUpgrade":
                RetryLauncher.launchRoleInfo(data, RetryLauncher.TYPE_ROLE_UPGRADE);
                // Both upTime and roleLevel must parse; if either is not a number, the level-up
                // event is skipped.
                try {
                    long milli = Long.parseLong(data.get("upTime"));
                    EventTracker.levelUp(Integer.parseInt(data.get("roleLevel")), milli);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Bus.getDefault().post(SubmitResult.ofDefault());
                break;
            case "roleUpdate":
                RetryLauncher.launchRoleInfo(data, RetryLauncher.TYPE_ROLE_UPDATE);
                Bus.getDefault().post(SubmitResult.ofDefault());
                break;
        }
        // The data reaches the active implementation after the switch, whatever the submit type.
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.submitInfo(activity, data);
        } else {
            this.reflectApi.submitInfo(activity, data);
        }
    }

    void exitGame(Activity activity) {
        // Exit is forwarded directly when the factory's exit mode is "1" or the SDK reports it is
        // initialized; otherwise the user must confirm in a dialog. For example, mode "0" before
        // init shows the dialog.
        if (SdkApplication.getApiFactory().getExitMode().equals("1") || TinySdkImpl.getInitialized()) {
            if (SdkApplication.isChannelAllowed()) {
                this.localApi.exitGame(activity);
            } else {
                this.reflectApi.exitGame(activity);
            }
        } else {
            showExitDialog(activity);
        }
    }

    void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.onActivityResult(activity, requestCode, resultCode, data);
        } else {
            this.reflectApi.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    void dispatchNewIntent(Activity activity, Intent intent) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.onNewIntent(activity, intent);
        } else {
            this.reflectApi.onNewIntent(activity, intent);
        }
    }

    void dispatchConfigurationChanged(Activity activity, Configuration newConfig) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.onConfigurationChanged(activity, newConfig);
        } else {
            this.reflectApi.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Builds the OpenBean from the config provider and API factory and passes it to the
     * constructor of the class named by getPsdkApiClass.
     */
    private PSDKApi createPsdkApi() {
        OpenBean openBean = OpenBean.init(SdkApplication.getConfigProvider(), SdkApplication.getApiFactory());
        return (PSDKApi) ReflectUtils.reflect(SdkApplication.getApiFactory().getPsdkApiClass()).newInstance(openBean).get();
    }

    /**
     * The dialog is not cancelable, so the user must pick yes or cancel, and both listeners
     * receive this proxy.
     */
    private void showExitDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(ResUtil.getStringID("tn_confirm_exit_game", context))
                .setCancelable(false)
                .setPositiveButton(ResUtil.getStringID("tn_yes", context), new ExitConfirmClickListener(this))
                .setNegativeButton(ResUtil.getStringID("tn_cancel", context), new ExitCancelClickListener(this))
                .show();
    }

    /**
     * Product details are queried only on allowed channels; on other channels the call does
     * nothing.
     */
    void queryProductDetail(Activity activity, List<String> detailIds) {
        if (SdkApplication.isChannelAllowed()) {
            this.localApi.getProductDetail(activity, detailIds);
        }
    }
}

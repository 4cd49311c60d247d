/*
 * Bridges a Unity game and the TNSDKApi singleton. Unity calls the public u* methods on this
 * activity, each one forwards its arguments to the SDK, and SDK callbacks are turned back into
 * UnityPlayer.UnitySendMessage calls aimed at one of four named receiver objects. JSON strings
 * carry data both ways: helper methods convert between the SDK's user keys and the u-prefixed keys
 * Unity reads, and pack failures as code plus msg. Shared state lives in instance fields, namely
 * an init flag and device id written by the init callback, a flag that routes uLogin to first
 * login or account switch, and an OBB checker created by reflection. Every overridden lifecycle
 * callback relays to the SDK after the superclass call, and uInit must succeed before uGetDev
 * returns anything but an empty string.
 */
package com.fennotix.unity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fennotix.sdk.api.TNPayInfo;
import com.fennotix.sdk.api.TNSDKApi;
import com.fennotix.sdk.api.TNSubmitInfo;
import com.fennotix.sdk.api.callback.TNAntiAddictionCallback;
import com.fennotix.sdk.api.callback.TNBindOrLoginCallback;
import com.fennotix.sdk.api.callback.TNCallback;
import com.fennotix.sdk.api.callback.TNLogoutCallback;
import com.fennotix.sdk.api.callback.TNPushCallback;
import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.framework.utils.NetworkUtils;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.view.common.TNTipsDialog;
import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.unity.utils.LanguageUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Unity player activity, so the Unity view and engine are hosted here and this
 * instance is the object the game's Java calls land on.
 */
public class UMainActivity extends UnityPlayerActivity {

    /**
     * Gates sendLog output. It starts true and nothing in this class changes it, so every sendLog
     * call writes a warning-level log line.
     */
    private boolean debugSwitch = true;
    /**
     * Set true as soon as the first login attempt starts, and set back to false only by that
     * attempt's failure callback. While it is true, uLogin takes the account-switch path instead.
     */
    private boolean isSwitchAccount = false;
    /**
     * Becomes true only inside the init success callback. It guards doSDKInit against a second
     * successful init and controls whether uGetDev returns the stored device id.
     */
    private boolean isInitSuccess = false;
    /**
     * Holds the instance created by reflection in uObbCheck. It stays null until then, and the
     * onResume, onStop and onActivityResult forwarding checks for null before using it.
     */
    private Object tObbChecker = null;
    /**
     * Filled from the init callback's JSON. It stays null if that JSON lacks the sdkDeviceId key,
     * even though init is still marked successful.
     */
    private String sdkDeviceId = null;

    /**
     * Bound to the main looper, so runnables posted here run on the Android UI thread no matter
     * which thread made the u* call. Dialogs and activity starts need that thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Static reference to the current activity, typed as Object and assigned at the very start of
     * onCreate. A newer activity instance overwrites it.
     */
    public static Object uMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the reference exists even while Unity player setup is
        // running.
        uMainActivity = this;

        /*
        隐藏状态栏
         */
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it reaches the window's decor view, which is expected
        // to exist only once the activity has been created.
        hideSystemBar();
        /*
        处理当前与上次APP退出时语言是否一致
         */
        setLocale();

        // Informs the SDK last, after the system bars and locale have been adjusted.
        TNSDKApi.getInstance().sdkOnCreate(this);
    }

    /**
     * 隐藏状态栏。
     */
    private void hideSystemBar() {
        // Chooses flags by platform level. From 12 through 18, only the fullscreen flag is
        // applied. From 19 upward, the immersive sticky branch also hides the navigation bar. At
        // 11 or below, nothing is changed.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Immersive sticky lets a swipe show the bars briefly and then hide them again without
            // clearing these flags; the layout flag keeps content laid out as if the navigation
            // bar were hidden.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 处理当前与上次APP退出时语言是否一致
     */
    private void setLocale() {
        // Re-applies the locale only when LanguageUtil reports a mismatch, so unchanged settings
        // cost nothing. This also runs from onResume.
        if (!LanguageUtil.isSameLanguage(this)) {
            LanguageUtil.setLocale(this);
        }
    }

    /**
     * SDK初始化操作。
     */
    private void doSDKInit() {

        // 若已经初始化过
        if (isInitSuccess) {
            // Only a completed success stops a new init. A second uInit arriving before the first
            // callback returns starts another init and registers the logout and push callbacks
            // again.
            return;
        }

        /*
        SDK初始化
         */
        TNSDKApi.getInstance().sdkInit(this, new TNCallback() {
            // On success the device id is parsed first; a JSON error is printed and skipped, so
            // init is still reported to Unity. The flag is set after OnSdkInitSuc is sent.
            @Override
            public void onSuccess(String data) {
                try {
                    // The SDK hands back a JSON string; getString throws when sdkDeviceId is
                    // missing, which leaves the field null.
                    JSONObject jsonObject = new JSONObject(data);
                    sdkDeviceId = jsonObject.getString("sdkDeviceId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sendLog("SDK初始化成功！");
                callUnity("OnSdkInitSuc");
                // Set last, after Unity has been sent OnSdkInitSuc.
                isInitSuccess = true;
            }

            @Override
            public void onFail(int failCode, String msg) {
                sendLog("SDK初始化失败，重新调用SDK初始化接口！\ncode --> " + failCode + "\nmsg --> " + msg);
                // Retries by calling doSDKInit again straight away, with no delay or counter, so
                // every failure starts one more init attempt and repeats the callback
                // registrations below.
                doSDKInit();
            }
        });

        /*
        登出回调设置
         */
        TNSDKApi.getInstance().setLogoutCallback(new TNLogoutCallback() {
            // Registered inside doSDKInit, so OnSdkLogout reaches Unity only after uInit has run
            // at least once. The same applies to the push token callback.
            @Override
            public void onLogout() {
                sendLog("SDK注销成功！");
                callUnity("OnSdkLogout");
            }
        });

        /*
        推送回调设置
         */
        TNSDKApi.getInstance().sdkSetPushCallback(new TNPushCallback() {
            @Override
            public void onGetPushToken(String pushToken) {
                sendLog("onGetPushToken --> " + pushToken);
                // An empty or null token is logged but not forwarded, so Unity only ever receives
                // a non-empty token through the push receiver.
                if (!TextUtils.isEmpty(pushToken)) {
                    callUnityPush("OnPushGetTokenSucc", pushToken);
                }
            }
        });
    }

    /**
     * OBB检测。
     */
    public void uObbCheck() {

        // Does nothing for the area code "ch"; the checker is then never created and the lifecycle
        // forwarding below stays inactive.
        sendLog("call uObbCheck.");

        // 获取地区。
        String area = TNSDKApi.getInstance().getSDKArea();

        // 如果是中国地区，则不需要调用OBB
        if (area.equals("ch")) {
            // Returns before anything is posted, so no tracking event is sent and tObbChecker
            // remains null.
            return;
        }

        // The rest is posted to the main looper because the failure path shows a dialog and the
        // checker receives this activity as its context.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // OBB 检测
                TNSDKApi.getInstance().sdkTrackEv(106);

                // On success it tracks a second event and tells Unity's OBB receiver. On failure
                // it shows a confirm dialog whose only action ends the process.
                UObbCallback mCallback = new UObbCallback() {
                    @Override
                    public void onLoadSuccess() {
                        sendLog("OnObbCheckSuc.");
                        TNSDKApi.getInstance().sdkTrackEv(10601);
                        callUnityObb("OnObbCheckSuc");
                    }

                    @Override
                    public void onLoadFail(String msg) {
                        sendLog("OnObbCheckFail. msg --> " + msg);
                        // The dialog text is fixed English. Confirming is the only way forward,
                        // and it terminates the app.
                        TNViewUtils.showTipsConfirm(UMainActivity.this, "OBB resource failed to load, please reinstall the game.", new TNTipsDialog.TipsConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // Finishes the activity, kills its own process id and then calls
                                // System.exit, so the game cannot continue without a working OBB.
                                finish();
                                Process.killProcess(Process.myPid());
                                System.exit(0);
                            }
                        });
                    }
                };
                // The checker class is loaded by name through reflection and its no-argument
                // constructor is called. The instance is kept in the field so the lifecycle
                // methods can reach it.
                tObbChecker = ReflectUtils.reflect("com.fennotix.sdk.obbloader.TObbChecker").newInstance().get();
                // Invokes startObbCheck with this activity and the callback above; results come
                // back through mCallback.
                ReflectUtils.reflect(tObbChecker).method("startObbCheck", UMainActivity.this, mCallback);
            }
        });
    }

    /**
     * 发送Deep Link
     */
    public void uSendDeepLink(String deepLink) {

        sendLog("call uSendDeepLink --> " + deepLink);

        // Posted to the main thread because startActivity is called from inside the runnable.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The empty check runs inside the runnable, so a null or empty link is still
                // logged by the line above but opens nothing.
                if (TextUtils.isEmpty(deepLink)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(deepLink));
                // Fires a generic VIEW intent for the parsed URI. When no installed app can handle
                // it, the ActivityNotFoundException is printed and the call ends quietly.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 调用SDK初始化接口方法。
     */
    public void uInit() {

        // Entry point for Unity. Results arrive later as OnSdkInitSuc; a failure is never reported
        // to Unity and only leads to another attempt.
        sendLog("call uInit.");

        /*
        SDK初始化
         */
        doSDKInit();
    }

    /**
     * 调用SDK登录接口方法。
     */
    public void uLogin() {

        // 第一次登录
        if (!isSwitchAccount) {

            // The flag flips before the result is known, so a second uLogin made while the first
            // is pending takes the switch-account branch.
            isSwitchAccount = true;

            sendLog("call sdkLogin.");

            // A success sends the user JSON rebuilt by userToJson to OnSdkLoginSuc; a failure
            // sends a code and msg pair to OnSdkLoginFail.
            TNSDKApi.getInstance().sdkLogin(UMainActivity.this, new TNCallback() {

                @Override
                public void onSuccess(String info) {

                    sendLog("SDK登录成功！");
                    callUnity("OnSdkLoginSuc", userToJson(info));
                }

                @Override
                public void onFail(int failCode, String failMsg) {

                    sendLog("SDK登录失败：\ncode --> " + failCode + "\nmsg --> " + failMsg);
                    // Resetting the flag lets the next uLogin try a first login again. Nothing
                    // else in this class clears the flag, so after a logout uLogin still goes
                    // through sdkSwitchAccount.
                    isSwitchAccount = false;
                    callUnity("OnSdkLoginFail", failToJson(failCode, failMsg));
                }
            });
        }
        // 游戏内切换
        else {

            // Reached for every uLogin after a first login has started. Both outcomes reuse the
            // same Unity method names as a first login, so the game cannot tell the two paths
            // apart by callback name.
            sendLog("call sdkSwitchAccount.");

            // A failure here leaves isSwitchAccount true, so the next uLogin tries a switch again.
            TNSDKApi.getInstance().sdkSwitchAccount(UMainActivity.this, new TNCallback() {

                @Override
                public void onSuccess(String info) {

                    sendLog("SDK切换帐号成功！");
                    callUnity("OnSdkLoginSuc", userToJson(info));
                }

                @Override
                public void onFail(int failCode, String failMsg) {

                    sendLog("SDK切换帐号失败：\ncode --> " + failCode + "\nmsg --> " + failMsg);
                    callUnity("OnSdkLoginFail", failToJson(failCode, failMsg));
                }
            });
        }
    }

    /**
     * 调用SDK绑定帐号接口方法。
     *
     * @param bindAction 1：绑定所有，2：facebook，3：googlePlay，默认：绑定所有
     */
    public void uBindAccount(int bindAction) {

        sendLog("call sdkBindAccount.\nbindAction --> " + bindAction);

        // One callback is shared by every branch below; only the action string passed to the SDK
        // differs.
        TNCallback callback = new TNCallback() {
            @Override
            public void onSuccess(String info) {
                sendLog("SDK绑定帐号成功！");
                callUnity("OnSdkBindSucc", userToJson(info));
            }

            @Override
            public void onFail(int failCode, String failMsg) {
                sendLog("SDK绑定失败：\ncode --> " + failCode + "\nmsg --> " + failMsg);
                callUnity("OnSdkBindFail", failToJson(failCode, failMsg));
            }
        };

        // Maps the UConstants values to action strings. For example, the FACEBOOK constant yields
        // "bind_facebook", and any value that matches none of the three constants falls to default
        // and yields "bind_all".
        switch (bindAction) {
            case UConstants.BindAction.ALL:
                TNSDKApi.getInstance().sdkBindAccount(UMainActivity.this, "bind_all", callback);
                break;

            case UConstants.BindAction.FACEBOOK:
                TNSDKApi.getInstance().sdkBindAccount(UMainActivity.this, "bind_facebook", callback);
                break;

            case UConstants.BindAction.GOOGLE:
                TNSDKApi.getInstance().sdkBindAccount(UMainActivity.this, "bind_googlePlay", callback);
                break;

            // Same as ALL, so an unrecognised bindAction binds everything rather than failing.
            default:
                TNSDKApi.getInstance().sdkBindAccount(UMainActivity.this, "bind_all", callback);
                break;
        }
    }

    /**
     * 调用SDK支付接口方法。
     */
    public void uPay(String payJson) {

        sendLog("call sdkPay.\npayJson --> " + payJson);

        // Every key except payTestEv is required. A missing or mistyped key throws inside the try,
        // so the SDK is never called and Unity gets OnSdkPayFail with the USDK_ERR code.
        try {

            JSONObject jsonObject = new JSONObject(payJson);
            int goodsId = jsonObject.getInt("payGoodsId");
            String payOrderId = jsonObject.getString("payOrderId");
            // payMoney is read as a double and then narrowed to float, so a value such as 0.1 is
            // passed on as the nearest float rather than the exact double.
            float payMoney = Double.valueOf(jsonObject.getDouble("payMoney")).floatValue();
            String payOrderName = jsonObject.getString("payOrderName");
            String payExt = jsonObject.getString("payExt");
            String payRoleId = jsonObject.getString("payRoleId");
            String payRoleName = jsonObject.getString("payRoleName");
            int payRoleLevel = jsonObject.getInt("payRoleLevel");
            String payServerId = jsonObject.getString("payServerId");
            String payServerName = jsonObject.getString("payServerName");

            int payRoleVip = jsonObject.getInt("payRoleVip");

            int payRoleBalance = jsonObject.getInt("payRoleBalance");

            // Optional field that defaults to false when the key is absent. getBoolean also
            // accepts the strings "true" and "false".
            boolean isTestEv = false;
            if (jsonObject.has("payTestEv")) {
                isTestEv = jsonObject.getBoolean("payTestEv");
            }

            // The builder receives every parsed field in the same order it was read. The SDK
            // callback reports a success with no payload to Unity; the info string goes only to
            // the log.
            TNSDKApi.getInstance().sdkPay(UMainActivity.this, new TNPayInfo.PayBuilder()
                    .payGoodsId(goodsId)                     // 商品ID
                    .payOrderId(payOrderId)                  // 订单ID
                    .payMoney(payMoney)                      // 支付金额
                    .payOrderName(payOrderName)              // 订单名字
                    .payExt(payExt)                          // 订单扩展字段
                    .payRoleId(payRoleId)                    // roleID
                    .payRoleName(payRoleName)                // 角色名字
                    .payRoleLevel(payRoleLevel)              // 角色等级
                    .payServerId(payServerId)                // 区服ID
                    .payServerName(payServerName)            // 区服名字
                    .payRoleVip(payRoleVip)                  // Vip等级
                    .payRoleBalance(payRoleBalance)          // 角色余额
                    .payTestEv(isTestEv)                     //  测试事件
                    .build(), new TNCallback() {
                @Override
                public void onSuccess(String info) {

                    sendLog("SDK支付成功，请在游戏内发货！" + info);
                    callUnity("OnSdkPaySucc");
                }

                @Override
                public void onFail(int failCode, String failMsg) {
                    sendLog("SDK支付失败！\ncode --> " + failCode + "\nmsg --> " + failMsg);
                    callUnity("OnSdkPayFail", failToJson(failCode, failMsg));
                }
            });
        }
        catch (Exception ex) {

            sendLog("SDK支付失败 --> " + ex.toString());
            // Catches any Exception, not just JSON errors, so a failure thrown synchronously by
            // sdkPay is also turned into OnSdkPayFail with the exception text appended to
            // UConstants.USDK_ERR.
            callUnity("OnSdkPayFail", failToJson(UConstants.Status.USDK_ERR, UConstants.USDK_ERR + ex.toString()));
        }
    }

    /**
     * 调用SDK提交角色数据接口方法。
     *
     * @param roleJson   角色数据
     * @param submitType 1：创建角色，2：进入游戏，3：角色升级，4：角色改名
     */
    public void uSubmitInfo(String roleJson, int submitType) {

        sendLog("call sdkSubmitInfo.\nroleJson --> " + roleJson + "\nsubAction --> " + submitType);

        // All twelve keys are read before the switch, so even a CREATE submission fails when
        // upTime or lastRoleName is missing. The JSONException is then logged and nothing reaches
        // the SDK or Unity.
        try {
            JSONObject jsonObject = new JSONObject(roleJson);
            String roleId = jsonObject.getString("roleId");                 // 角色ID
            String roleName = jsonObject.getString("roleName");
            int roleLevel = jsonObject.getInt("roleLevel");                 // 角色等级
            String serverId = jsonObject.getString("serverId");
            String serverName = jsonObject.getString("serverName");
            int roleMoney = jsonObject.getInt("balance");
            int roleVip = jsonObject.getInt("vip");
            String roleParty = jsonObject.getString("partyName");
            long roleCreateTime = jsonObject.getLong("createTime");         // 角色创建时间
            long roleLevelUpTime = jsonObject.getLong("upTime");            // 角色升级时间
            String oldRoleName = jsonObject.getString("lastRoleName");
            String ext = jsonObject.getString("ext");                       // 扩展字段

            // The four cases build almost the same SubmitInfo and differ in the type string plus
            // one extra field: UPGRADE adds the level-up time, and UPDATE adds the previous role
            // name. Any other submitType matches no case and submits nothing.
            switch (submitType) {

                // 创建角色
                case UConstants.SubmitAction.CREATE:

                    // Results of every submission are only logged; none of the four cases calls
                    // back into Unity.
                    TNSDKApi.getInstance().sdkSubmitInfo(UMainActivity.this, new TNSubmitInfo.SubmitBuilder()
                            .submitRoleId(roleId)                           // 角色ID
                            .submitRoleName(roleName)                       // 角色名称
                            .submitRoleLevel(roleLevel)                     // 角色等级
                            .submitServerId(serverId)                       // 区服ID
                            .submitServerName(serverName)                   // 区服名称
                            .submitBalance(roleMoney)                           // 游戏货币数量
                            .submitVip(roleVip)                                 // VIP等级
                            .submitParty(roleParty)                         // 工会(军团)名称
                            .submitTimeCreate(roleCreateTime)
                            .submitExt(ext)                                 // 扩展字段
                            .submitType("roleCreate")                       // 提交数据类型
                            .build(), new TNCallback() {

                        @Override
                        public void onSuccess(String info) {
                            sendLog("角色创建上传成功！");
                        }

                        @Override
                        public void onFail(int failCode, String failMsg) {
                            sendLog("角色创建上传失败！\ncode --> " + failCode + "\nmsg --> " + failMsg);
                        }
                    });

                    break;

                // 角色进入游戏
                case UConstants.SubmitAction.ENTER:

                    TNSDKApi.getInstance().sdkSubmitInfo(UMainActivity.this, new TNSubmitInfo.SubmitBuilder()
                            .submitRoleId(roleId)                                   // 角色ID
                            .submitRoleName(roleName)                               // 角色名称
                            .submitRoleLevel(roleLevel)                             // 角色等级
                            .submitServerId(serverId)                               // 区服ID
                            .submitServerName(serverName)                           // 区服名称
                            .submitBalance(roleMoney)                               // 游戏货币数量
                            .submitVip(roleVip)                                     // VIP等级
                            .submitParty(roleParty)                                 // 工会(军团)名称
                            .submitTimeCreate(roleCreateTime)
                            .submitExt(ext)                                         // 扩展字段
                            .submitType("roleEnter")                   // 提交数据类型
                            .build(), new TNCallback() {

                        @Override
                        public void onSuccess(String info) {
                            sendLog("角色进入游戏上传成功！");
                        }

                        @Override
                        public void onFail(int failCode, String failMsg) {
                            sendLog("角色进入游戏上传失败！\ncode --> " + failCode + "\nmsg --> " + failMsg);
                        }
                    });

                    break;

                // 角色升级
                case UConstants.SubmitAction.UPGRADE:

                    // The only case that passes roleLevelUpTime on to the SDK.
                    TNSDKApi.getInstance().sdkSubmitInfo(UMainActivity.this, new TNSubmitInfo.SubmitBuilder()
                            .submitRoleId(roleId)                                    // 角色ID
                            .submitRoleName(roleName)                                // 角色名称
                            .submitRoleLevel(roleLevel)                              // 角色等级
                            .submitServerId(serverId)                                // 区服ID
                            .submitServerName(serverName)                            // 区服名称
                            .submitBalance(roleMoney)                                // 游戏货币数量
                            .submitVip(roleVip)                                      // VIP等级
                            .submitParty(roleParty)                                  // 工会(军团)名称
                            .submitTimeCreate(roleCreateTime)
                            .submitTimeUp(roleLevelUpTime)
                            .submitExt(ext)                                          // 扩展字段
                            .submitType("roleUpgrade")               // 提交数据类型
                            .build(), new TNCallback() {

                        @Override
                        public void onSuccess(String info) {
                            sendLog("角色升级上传成功！");
                        }

                        @Override
                        public void onFail(int failCode, String failMsg) {
                            sendLog("角色升级上传失败！\ncode --> " + failCode + "\nmsg --> " + failMsg);
                        }
                    });

                    break;

                // 角色改名
                case UConstants.SubmitAction.UPDATE:
                    // The only case that passes lastRoleName, under the roleUpdate type.
                    TNSDKApi.getInstance().sdkSubmitInfo(UMainActivity.this, new TNSubmitInfo.SubmitBuilder()
                            .submitRoleId(roleId)                                    // 角色ID
                            .submitRoleName(roleName)                                // 角色名称
                            .submitRoleLevel(roleLevel)                              // 角色等级
                            .submitServerId(serverId)                                // 区服ID
                            .submitServerName(serverName)                            // 区服名
                            .submitBalance(roleMoney)                               // 游戏货币数量
                            .submitVip(roleVip)                                      // VIP等级
                            .submitParty(roleParty)                                  // 工会(军团)名称
                            .submitTimeCreate(roleCreateTime)
                            .submitLastRoleName(oldRoleName)                         // 上一次角色名
                            .submitExt(ext)                             // 扩展字段
                            .submitType("roleUpdate")                   // 提交数据类型
                            .build(), new TNCallback() {

                        @Override
                        public void onSuccess(String info) {
                            sendLog("角色改名上传成功！");
                        }

                        @Override
                        public void onFail(int failCode, String failMsg) {
                            sendLog("角色改名上传失败！\ncode --> " + failCode + "\nmsg --> " + failMsg);
                        }
                    });
                    break;
            }
        } catch (JSONException e) {
            // The log shows the raw input and type but not which key failed; the stack trace
            // printed after it carries that detail.
            sendLog("uSubmitInfo --> exception --> " + "\nroleJson --> " + roleJson + "\nsubActon --> " + submitType);
            e.printStackTrace();
        }
    }

    /**
     * 调用SDK退出接口方法。
     */
    public void uExit() {

        sendLog("call sdkGameExit.");

        // On success the activity finishes and the process is killed, so nothing after this point
        // runs. A failure is only logged and the game keeps running without telling Unity.
        TNSDKApi.getInstance().sdkGameExit(UMainActivity.this, new TNCallback() {
            @Override
            public void onSuccess(String info) {
                sendLog("SDK退出成功！");
                finish();
                // Kills its own pid after finish; System.exit follows in case the kill has not yet
                // taken effect.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }

            @Override
            public void onFail(int failCode, String failMsg) {
                sendLog("SDK退出失败！\ncode --> " + failCode + "\nmsg --> " + failMsg);
            }
        });
    }

    /**
     * 调用SDK获取SDK配置接口方法。
     *
     * @return 包含 sdkGameId、sdkPtId、sdkRefer、sdkVersion 的Json，失败时为空字符串
     */
    public String uGetConfig() {

        sendLog("call sdkGetConfig.");

        // Called synchronously on the caller's thread, and the result is expected to be a JSON
        // string.
        String result = TNSDKApi.getInstance().sdkGetConfig(UMainActivity.this);

        try {
            // Requires all four snake_case keys. If any is missing, the JSONException is caught
            // and the method falls through to return an empty string.
            JSONObject jsonObject = new JSONObject(result);
            String sdkGameId = jsonObject.getString("game_id");
            String sdkPtId = jsonObject.getString("pt_id");
            String sdkRefer = jsonObject.getString("refer");
            String sdkVersion = jsonObject.getString("sdk_version");

            sendLog("SDK参数为 -->" + jsonObject);
            // Renames the keys for Unity: game_id becomes sdkGameId, pt_id becomes sdkPtId, refer
            // becomes sdkRefer and sdk_version becomes sdkVersion. Other keys in the SDK result
            // are dropped.
            JSONObject jsonData = new JSONObject();
            jsonData.put("sdkGameId", sdkGameId);
            jsonData.put("sdkPtId", sdkPtId);
            jsonData.put("sdkRefer", sdkRefer);
            jsonData.put("sdkVersion", sdkVersion);
            return jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            sendLog("SDK参数获取失败 --> " + e.toString());
        }

        // Empty string is the failure value Unity must check for, since no exception is passed
        // back to the caller.
        return "";
    }

    /**
     * Applies a language chosen in game, stores it so the locale check on the next create or
     * resume keeps it, and tells the SDK.
     */
    public void uSetLanguageCode(final String languageCode) {

        sendLog("call uSetLanguageCode.\nlanguageCode --> " + languageCode);

        // Posted to the main thread because the locale is applied to this activity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // The locale is applied only when it differs, but the code is stored in both
                // branches, so the saved value always matches the latest request.
                if (!LanguageUtil.isSameLanguage(UMainActivity.this, languageCode)) {
                    LanguageUtil.setLocale(UMainActivity.this, languageCode);
                    LanguageUtil.putLanguageCode(UMainActivity.this, languageCode);
                } else {
                    LanguageUtil.putLanguageCode(UMainActivity.this, languageCode);
                }
                // The SDK gets the code even when the locale was already current.
                TNSDKApi.getInstance().sdkSetLang(languageCode);
            }
        });
    }

    /**
     * 调用查询公告接口方法。
     *
     * @param noticeMode 公告类型
     * @param serverId   区服ID
     */
    public void uGetNotice(int noticeMode, String serverId) {

        sendLog("call sdkGetNotice.\nnoticeType --> " + noticeMode + "\nserverId --> " + serverId);

        // The notice info goes to Unity's OnSdkGetNotice unchanged. A failure is only logged, so
        // Unity receives no failure message.
        TNSDKApi.getInstance().sdkGetNotice(UMainActivity.this, noticeMode, serverId, new TNCallback() {

            @Override
            public void onSuccess(String info) {
                sendLog("查询公告信息成功\nnotice url --> " + info);
                callUnity("OnSdkGetNotice", info);
            }

            // No Unity callback on failure; the game has to rely on a timeout of its own if it
            // waits for OnSdkGetNotice.
            @Override
            public void onFail(int failCode, String failMsg) {
                sendLog("查询公告信息失败\ncode --> " + failCode + "\nsg --> " + failMsg);
            }
        });
    }

    /**
     * 调用查询公告接口方法。
     *
     * @param noticeMode 公告类型
     * @param serverId   区服ID
     * @param ext        扩展字段
     */
    public void uGetNotice(int noticeMode, String serverId, String ext) {

        sendLog("call uGetNotice.\nnoticeType --> " + noticeMode + "\nserverId --> " + serverId + "\next --> " + ext);

        // Same flow as the two-argument form, with ext passed through to the SDK overload that
        // takes it.
        TNSDKApi.getInstance().sdkGetNotice(UMainActivity.this, noticeMode, serverId, ext, new TNCallback() {

            @Override
            public void onSuccess(String info) {
                sendLog("查询公告信息成功\nnotice url --> " + info);
                callUnity("OnSdkGetNotice", info);
            }

            @Override
            public void onFail(int failCode, String failMsg) {
                sendLog("查询公告信息失败\ncode --> " + failCode + "\nsg --> " + failMsg);
            }
        });
    }

    /**
     * 调用显示公告接口方法。
     *
     * @param noticeMode 公告类型
     * @param serverId   区服id
     */
    public void uShowNotice(int noticeMode, String serverId) {

        sendLog("call uShowNotice.\nnoticeType --> " + noticeMode + "\nserverId --> " + serverId);

        // Unity is told before the log line is written; a failure is logged only, and
        // OnSdkShowNotice is the only message this path can send.
        TNSDKApi.getInstance().sdkShowNotice(UMainActivity.this, noticeMode, serverId, new TNCallback() {

            @Override
            public void onSuccess(String info) {
                callUnity("OnSdkShowNotice", info);
                sendLog("显示公告信息成功\nnotice url --> " + info);
            }

            @Override
            public void onFail(int failCode, String failMsg) {
                sendLog("显示失败\ncode --> " + failCode + "\nsg --> " + failMsg);
            }
        });
    }

    /**
     * 调用显示公告接口方法。
     *
     * @param noticeMode 公告类型
     * @param serverId   区服id
     * @param ext        扩展字段
     */
    public void uShowNotice(int noticeMode, String serverId, String ext) {

        sendLog("call uShowNotice.\nnoticeType --> " + noticeMode + "\nserverId --> " + serverId + "\next --> " + ext);

        TNSDKApi.getInstance().sdkShowNotice(UMainActivity.this, noticeMode, serverId, ext, new TNCallback() {

            @Override
            public void onSuccess(String info) {
                callUnity("OnSdkShowNotice", info);
                sendLog("显示公告信息成功\nnotice url --> " + info);
            }

            @Override
            public void onFail(int failCode, String failMsg) {
                sendLog("显示失败\ncode --> " + failCode + "\nsg --> " + failMsg);
            }
        });
    }

    /**
     * 调用隐藏悬浮球接口方法。
     */
    public void uHideBallView() {

        sendLog("call sdkHideBallView.");

        TNSDKApi.getInstance().sdkHideBallView(UMainActivity.this);
    }

    /**
     * 调用显示悬浮球接口方法。
     */
    public void uShowBallView() {

        sendLog("call sdkShowBallView.");

        TNSDKApi.getInstance().sdkShowBallView(UMainActivity.this);
    }

    /**
     * 调用客服中心接口方法。
     */
    public void uToHelpCenter() {

        sendLog("call sdkToHelpCenter.");

        TNSDKApi.getInstance().sdkToHelpCenter(UMainActivity.this);
    }

    /**
     * 调用用户中心接口方法。
     */
    public void uToUserCenter() {

        sendLog("call sdkToUserCenter.");

        TNSDKApi.getInstance().sdkToUserCenter(UMainActivity.this);
    }

    /**
     * 调用获取设备号接口方法。
     */
    public String uGetDev() {

        sendLog("call uGetDev.");

        // Returns "" before init has succeeded. After a success it returns the stored id, which is
        // null when the init JSON had no sdkDeviceId.
        if (isInitSuccess) {
            return sdkDeviceId;
        } else {
            return "";
        }

    }

    /**
     * 调用获取网络类型方法。
     */
    public String uGetNetType() {

        sendLog("call uGetNetType.");

        String netType = "";

        // Converts the SDK's network enum into short strings. For example NETWORK_WIFI gives
        // "wifi" and NETWORK_NO gives "notNet"; the spellings are what Unity compares against, so
        // they must not change.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        switch (networkType) {

            // wifi
            case NETWORK_WIFI:
                netType = "wifi";
                break;

            // 4G
            case NETWORK_4G:
                netType = "4G";
                break;

            // 3G
            case NETWORK_3G:
                netType = "3G";
                break;

            // 2g
            case NETWORK_2G:
                netType = "2G";
                break;

            // 未知
            case NETWORK_UNKNOWN:
                netType = "uknown";
                break;

            // 无网络
            case NETWORK_NO:
                netType = "notNet";
                break;

            // Any enum constant not listed above leaves netType as the empty string.
            default:
                break;
        }

        return netType;
    }

    /**
     * 调用获取语言代码方法。
     */
    public String uGetLangCode() {

        sendLog("call uGetLangCode.");

        String languageCode = TUtils.getLanguageCode();
        // Passes only two exact codes through. For example "zh-Hans" comes back as itself, while
        // "ja" or "fr" both come back as "en".
        switch (languageCode) {

            case "zh-Hans":
                return "zh-Hans";

            case "zh-Hant":
                return "zh-Hant";

            // Every other code, including any regional Chinese variant not matching these two
            // strings exactly, collapses to "en".
            default:
                return "en";
        }
    }

    /**
     * 广告追踪方法。
     */
    public void uTrackAds(String adsName, int stepId) {

        sendLog("call uTrackAds.adsId --> " + adsName + "stepId --> " + stepId);

        TNSDKApi.getInstance().sdkTrackAds(adsName, stepId);
    }

    /**
     * 获取商品地区价格
     */
    public void uGetProductDetail(String[] ids) {

        sendLog("call uGetProductPrice.\nids --> " + Arrays.toString(ids));

        // Copies the array into a mutable ArrayList because the SDK method takes a list; on
        // success the detail info string goes to Unity as is.
        ArrayList<String> productIds = new ArrayList<>(Arrays.asList(ids));
        TNSDKApi.getInstance().getGoogleSkuDetail(this, productIds, new TNCallback() {
            @Override
            public void onSuccess(String info) {
                sendLog("获取商品地区价格成功\ninfo --> " + info);
                callUnity("OnGetProductDetail", info);
            }

            @Override
            public void onFail(int failCode, String failMsg) {

            }
        });
    }

    /**
     * 设置防沉迷回调
     */
    public void uSetHandleAntiInJudgeStatus() {

        sendLog("call uSetHandleAntiInJudgeStatus.");

        // Registers a handler for three SDK events. Only the real-name event is wrapped in JSON;
        // the other two send the tip text as the raw message string.
        TNSDKApi.getInstance().sdkSetAntiAdditionCallback(new TNAntiAddictionCallback() {
            @Override
            public void onNeedRealName(boolean isForce, String tipsMsg) {
                sendLog("游客累计时间过长，需实名：\n是否强制--> " + isForce + "\n提示信息 --> " + tipsMsg);
                try {
                    // Unity receives a JSON object with isForce and tipsMsg, for example isForce
                    // true and tipsMsg "t" gives {"isForce":true,"tipsMsg":"t"}.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isForce", isForce);
                    jsonObject.put("tipsMsg", tipsMsg);
                    callUnityAntiIndulge("OnNeedRealName", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNotAllowTime(String tipsMsg) {
                sendLog("进入限制时间，未成年人不可玩游戏：\n提示信息 --> " + tipsMsg);
                // Sends the tip text itself as the message, not JSON, so Unity must parse these
                // two events differently from OnNeedRealName.
                callUnityAntiIndulge("OnNotAllowTime", tipsMsg);
            }

            @Override
            public void onTimeTooLong(String tipsMsg) {
                sendLog("未成年人当日累计时间过长：\n提示信息 --> " + tipsMsg);
                callUnityAntiIndulge("OnTimeTooLong", tipsMsg);
            }
        });
    }

    /**
     * 身份认证
     */
    public void uVerifyIdCard(String userName, String userIDCard) {
        // Only the name is written to the log; the id card number goes to the SDK alone. Success
        // forwards the SDK result raw, and failure sends code plus msg JSON.
        sendLog("call uVerifyIdCard.name --> " + userName);
        TNSDKApi.getInstance().sdkVerifyIdCard(userName, userIDCard, new TNCallback() {
            @Override
            public void onSuccess(String result) {
                sendLog("认证成功 --> " + result);
                callUnity("OnSdkVerifyIdCardSucc", result);
            }

            @Override
            public void onFail(int failCode, String failMsg) {
                sendLog("认证失败 --> " + "\ncode --> " + failCode + "\ninfo --> " + failMsg);
                callUnity("OnSdkVerifyIdCardFail", failToJson(failCode, failMsg));
            }
        });
    }

    /**
     * 分享
     */
    public void uShareLink(int shareType, String shareMsg) {

        sendLog("call uShareLink.shareType --> " + shareType + "shareMsg --> " + shareMsg);

        // Takes no callback, so Unity is told nothing about how the share ended.
        TNSDKApi.getInstance().sdkShareLink(UMainActivity.this, shareType, shareMsg);
    }

    /**
     * 分享图片
     */
    public void uSharePhoto(String photoPath) {

        sendLog("call uSharePhoto.\nphotoPath --> " + photoPath);

        TNSDKApi.getInstance().sdkSharePhoto(UMainActivity.this, photoPath, new TNCallback() {
            @Override
            public void onSuccess(String info) {
                sendLog("分享图片成功\ninfo --> " + info);
                callUnity("OnSdkSharePhotoSuc", info);
            }

            @Override
            public void onFail(int failCode, String failMsg) {
                sendLog("分享图片失败\ncode --> " + failCode + "\nmsg --> " + failMsg);
                callUnity("OnSdkSharePhotoFail", failToJson(failCode, failMsg));
            }
        });
    }

    /**
     * 获取分享的扩展信息
     */
    public String uGetShareExt() {
        // Read synchronously and returned as given by the SDK, with no conversion.
        String ext = TNSDKApi.getInstance().sdkGetShareExt(UMainActivity.this);
        sendLog("call uGetShareExt --> " + ext);
        return ext;
    }

    /**
     * 获取推送的扩展信息
     */
    public String uGetPushExt() {
        String strPushExt = TNSDKApi.getInstance().sdkGetPushExt(UMainActivity.this);
        sendLog("call uGetPushExt --> " + strPushExt);
        return strPushExt;
    }

    public void uLogout() {
        // No Unity message is sent from here; OnSdkLogout comes from the logout callback
        // registered during init.
        TNSDKApi.getInstance().sdkLogout(UMainActivity.this);
        sendLog("call uLogout.");
    }

    public boolean uDiyWhetherAutoLogin() {
        // The SDK's answer is returned directly to the Unity caller on the calling thread.
        boolean autoLogin = TNSDKApi.getInstance().diyWhetherAutoLogin(UMainActivity.this);
        sendLog("call uDiyWhetherAutoLogin. autoLogin --> " + autoLogin);
        return autoLogin;
    }

    public void uDiyOpenPolicy(int type) {
        sendLog("call uDiyOpenPolicy. policyType --> " + type);
        TNSDKApi.getInstance().diyOpenPolicy(UMainActivity.this, type);
    }

    public void uDiyLogin(int loginType) {
        sendLog("call uDiyLogin.loginType --> " + loginType);
        // Unlike uLogin, this path neither reads nor sets isSwitchAccount. Results go to the
        // separate OnDiyLoginSuc and OnDiyLoginFail methods.
        TNSDKApi.getInstance().diyLogin(UMainActivity.this, loginType, new TNCallback() {
            @Override
            public void onSuccess(String info) {
                sendLog("SDK DIY 登录成功！");
                callUnity("OnDiyLoginSuc", userToJson(info));
            }

            @Override
            public void onFail(int failCode, String failMsg) {
                sendLog("SDK DIY 登录失败：\ncode --> " + failCode + "\nmsg --> " + failMsg);
                callUnity("OnDiyLoginFail", failToJson(failCode, failMsg));
            }
        });
    }

    public void uDiyBindOrLogin(int bindType) {
        sendLog("call uDiyBindOrLogin.bindType --> " + bindType);
        // The callback has two success outcomes, a bind or a login, and each one sends user JSON
        // to a different Unity method. No failure path is handled here.
        TNSDKApi.getInstance().diyBindOrLogin(UMainActivity.this, bindType, new TNBindOrLoginCallback() {
            @Override
            public void onBindSucc(String info) {
                sendLog("SDK DIY 绑定成功！");
                callUnity("OnDiyBindSuc", userToJson(info));
            }

            @Override
            public void onLoginSucc(String info) {
                sendLog("SDK DIY 绑定登录成功！");
                callUnity("OnDiyBindLoginSuc", userToJson(info));
            }
        });
    }

    public void uDiyResetUser(String userJson) {
        sendLog("call uDiyResetUser.");
        // Converts Unity's u-prefixed user JSON back to SDK keys before the reset. If that
        // conversion fails, the SDK receives an empty string.
        TNSDKApi.getInstance().diyResetUser(UMainActivity.this, jsonToUser(userJson));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each lifecycle forward follows the superclass call so the Unity player handles the event
        // first.
        TNSDKApi.getInstance().sdkOnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        TNSDKApi.getInstance().sdkOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        /*
        处理当前与上次APP退出时语言是否一致
         */
        setLocale();
        TNSDKApi.getInstance().sdkOnResume(this);

        // Forwards resume to the OBB checker only if uObbCheck has created it and the area is not
        // "ch". The locale is re-checked before the SDK is told about resume.
        if (null != tObbChecker && !TNSDKApi.getInstance().getSDKArea().equals("ch")) {
            ReflectUtils.reflect(tObbChecker).method("handleActOnResume");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        TNSDKApi.getInstance().sdkOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        TNSDKApi.getInstance().sdkOnStop(this);
        // Same guard as onResume, so stop is forwarded to the checker only after a non-"ch" OBB
        // check has created it.
        if ((null != tObbChecker) && !TNSDKApi.getInstance().getSDKArea().equals("ch")) {
            ReflectUtils.reflect(tObbChecker).method("handleActOnStop");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        TNSDKApi.getInstance().sdkOnDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TNSDKApi.getInstance().sdkOnActivityResult(this, requestCode, resultCode, data);
        if ((null != tObbChecker) && !TNSDKApi.getInstance().getSDKArea().equals("ch")) {
            // Passes the result codes and intent on to the checker as well, after the SDK has seen
            // them.
            ReflectUtils.reflect(tObbChecker).method("handleActOnResult", requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        TNSDKApi.getInstance().sdkOnNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        TNSDKApi.getInstance().sdkOnConfigurationChanged(this, newConfig);
    }

    /**
     * Builds the failure payload Unity reads, for example code -1 and message "x" produce
     * {"code":-1,"msg":"x"}. On a JSON error it returns an empty string.
     */
    private String failToJson(int code, String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("msg", message);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps SDK user keys to the u-prefixed keys Unity reads. token, userId and userName are
     * required; the rest get defaults. For example bindType "" or absent becomes "0", and fbName
     * absent becomes "". Any JSON error returns "".
     */
    private String userToJson(String info) {

        try {

            JSONObject userInfo = new JSONObject(info);
            String token = userInfo.getString("token");
            String id = userInfo.getString("userId");
            String name = userInfo.getString("userName");

            // bindType and bindId replace an empty value with the default, but userBirth, fbName
            // and fbPicture keep an empty string as it is.
            String bindType = "0";
            if (userInfo.has("bindType")) {
                String str = userInfo.getString("bindType");
                if (!TextUtils.isEmpty(str)) {
                    bindType = str;
                }
            }

            String bindId = "";
            if (userInfo.has("bindId")) {
                String str = userInfo.getString("bindId");
                if (!TextUtils.isEmpty(str)) {
                    bindId = str;
                }
            }

            // isVerify defaults to false when the key is absent; a non-boolean value throws and
            // the whole conversion returns "".
            boolean isVerify = false;
            if (userInfo.has("isVerify")) {
                isVerify = userInfo.getBoolean("isVerify");
            }

            String birth = "";
            if (userInfo.has("userBirth")) {
                birth = userInfo.getString("userBirth");
            }

            String facebookName = "";
            if (userInfo.has("fbName")) {
                facebookName = userInfo.getString("fbName");
            }

            String facebookPicture = "";
            if (userInfo.has("fbPicture")) {
                facebookPicture = userInfo.getString("fbPicture");
            }

            /*
            用户接口
             */
            JSONObject user = new JSONObject();
            // The output keys must stay in step with jsonToUser, which reads exactly these names
            // back.
            user.put("uId", id);
            user.put("uName", name);
            user.put("uToken", token);

            user.put("uBindType", bindType);
            user.put("uBindId", bindId);

            user.put("uIsVerify", isVerify);
            user.put("uBirth", birth);
            user.put("uFacebookName", facebookName);
            user.put("uFacebookPicture", facebookPicture);
            return user.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Inverse of userToJson: it reads uToken, uId and uName as required and applies the same
     * defaults. A JSON produced by userToJson therefore converts back to the original SDK key
     * names.
     */
    private String jsonToUser(String info) {

        try {

            JSONObject userInfo = new JSONObject(info);

            JSONObject user = new JSONObject();
            user.put("token", userInfo.getString("uToken"));
            user.put("userId", userInfo.getString("uId"));
            user.put("userName", userInfo.getString("uName"));

            // Again an empty uBindType becomes "0", matching the rule in userToJson so a round
            // trip keeps the value stable.
            String bindType = "0";
            if (userInfo.has("uBindType")) {
                String str = userInfo.getString("uBindType");
                if (!TextUtils.isEmpty(str)) {
                    bindType = str;
                }
            }

            String bindId = "";
            if (userInfo.has("uBindId")) {
                String str = userInfo.getString("uBindId");
                if (!TextUtils.isEmpty(str)) {
                    bindId = str;
                }
            }

            boolean isVerify = false;
            if (userInfo.has("uIsVerify")) {
                isVerify = userInfo.getBoolean("uIsVerify");
            }

            String birth = "";
            if (userInfo.has("uBirth")) {
                birth = userInfo.getString("uBirth");
            }

            String facebookName = "";
            if (userInfo.has("uFacebookName")) {
                facebookName = userInfo.getString("uFacebookName");
            }

            String facebookPicture = "";
            if (userInfo.has("uFacebookPicture")) {
                facebookPicture = userInfo.getString("uFacebookPicture");
            }

            // The optional fields are added after the required three, under the SDK's own key
            // names such as fbName and userBirth.
            user.put("bindType", bindType);
            user.put("bindId", bindId);
            user.put("isVerify", isVerify);
            user.put("userBirth", birth);
            user.put("fbName", facebookName);
            user.put("fbPicture", facebookPicture);

            return user.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 向U3D发送SDK消息的方法。
     */
    private void callUnity(String methodName) {
        // The one-argument forms send an empty string as the message, because UnitySendMessage
        // always needs a string argument.
        callUnity(methodName, "");
    }

    /**
     * 向U3D发送SDK消息的方法。
     */
    private void callUnity(String methodName, String mes) {
        // Delivers to the Unity object named UsdkSDKCallBack, calling the method named by
        // methodName with a single string. That object must exist in the scene with a matching
        // method for the message to land.
        UnityPlayer.UnitySendMessage("UsdkSDKCallBack", methodName, mes);
    }

    /**
     * 向U3D发送OBB消息的方法。
     */
    private void callUnityObb(String methodName) {
        callUnityObb(methodName, "");
    }

    /**
     * 向U3D发送OBB消息的方法。
     */
    private void callUnityObb(String methodName, String mes) {
        // OBB results go to a separate receiver object, UsdkObbCallback.
        UnityPlayer.UnitySendMessage("UsdkObbCallback", methodName, mes);
    }

    /**
     * 向U3D发送推送消息的方法。
     */
    private void callUnityPush(String methodName) {
        callUnityPush(methodName, "");
    }

    /**
     * 向U3D发送推送消息的方法。
     */
    private void callUnityPush(String methodName, String mes) {
        // Push token messages go to the UsdkPushCallback receiver.
        UnityPlayer.UnitySendMessage("UsdkPushCallback", methodName, mes);
    }

    /**
     * 向U3D发送防沉迷消息的方法。
     */
    private void callUnityAntiIndulge(String methodName) {
        callUnityAntiIndulge(methodName, "");
    }

    /**
     * 向U3D发送防沉迷消息的方法。
     */
    private void callUnityAntiIndulge(String methodName, String mes) {
        // Anti-addiction events go to the UsdkAntiIndulgeCallBack receiver.
        UnityPlayer.UnitySendMessage("UsdkAntiIndulgeCallBack", methodName, mes);
    }

    /**
     * 打印日志。
     */
    private void sendLog(String mes) {
        // Logs at warning level with the tag UMainActivity whenever debugSwitch is true, which it
        // always is in this class.
        if (debugSwitch) {
            Log.w("UMainActivity", mes);
        }
    }
}

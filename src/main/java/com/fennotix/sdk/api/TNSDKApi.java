/*
 * Forwards every SDK call from the game to one region-specific proxy object and reaches it only
 * through reflection by method name. The constructor reads the configured area once and loads the
 * matching TNSDKProxy class. Each public method first logs its name, then may return early when
 * the current area is "ch" or "us". It then either calls the proxy right away or posts the call to
 * a handler on the main looper. Posted calls run later on the UI thread, in the order they were
 * posted. Pay and submit calls first pass through a confirm step on the parameter object and are
 * forwarded only when that step confirms and the parameters check out.
 */
package com.fennotix.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fennotix.sdk.api.callback.TNAntiAddictionCallback;
import com.fennotix.sdk.api.callback.TNBindOrLoginCallback;
import com.fennotix.sdk.api.callback.TNCallback;
import com.fennotix.sdk.api.callback.TNLogoutCallback;
import com.fennotix.sdk.api.callback.TNPushCallback;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.view.common.TNConfirmDialog;

import java.util.List;

public class TNSDKApi implements TNInterface
{
    private static final String TAG = "TN-Api";
    /**
     * Holds the proxy chosen at construction and is never reassigned. It is typed as Object, so
     * every call to it goes through ReflectUtils by method name. Each forwarding call checks it
     * for null, so a null proxy turns the call into a silent no-op.
     */
    private Object sdkCore;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread after the caller's
     * current message finishes. Because every posted call goes through this one queue, the proxy
     * receives them in posting order, for example sdkOnCreate before sdkOnResume.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Private, so SingletonHolder is the only place an instance is built. The area is read here
     * once to pick the proxy. Later per-call area checks read the config again, but they never
     * change which proxy was loaded.
     */
    private TNSDKApi()
    {
        // unknown areas fall back to the inland proxy
        String sdkCoreClassName = "com.fennotix.sdk.inland";
        // This is a switch on a String, so getSdkArea must not return null here, or the switch
        // throws a NullPointerException and the singleton is never created.
        switch (TNApp.getApiConfig().getSdkArea())
        {
            case "us":
                sdkCoreClassName = "com.fennotix.sdk.us";
                break;
            case "sea":
                sdkCoreClassName = "com.fennotix.sdk.sea";
                break;
            case "ch":
                sdkCoreClassName = "com.fennotix.sdk.inland";
                break;
        }
        // Appends the proxy class name to the chosen package. For example, area "sea" gives
        // "com.fennotix.sdk.sea.TNSDKProxy", and an unlisted area such as "jp" gives
        // "com.fennotix.sdk.inland.TNSDKProxy".
        sdkCoreClassName = sdkCoreClassName + ".TNSDKProxy";
        // Builds the proxy by class name through ReflectUtils, passing no constructor arguments,
        // and keeps the resulting object for every later call.
        sdkCore = ReflectUtils.reflect(sdkCoreClassName).newInstance().get();
    }

    /**
     * Returning the holder's field defers construction until the first call to this method. JVM
     * class initialization ensures that concurrent first callers all get the same single instance.
     */
    public static TNSDKApi getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /////////////////////////////////////////////////
    //////////内部接口/////////
    /**
     * 接口日志说明
     */
    private void printLog(String log)
    {
        // Every public method logs on the caller's thread before any area check. The log therefore
        // shows calls even when they are then skipped.
        Log.i(TAG, log);
    }

    //////////////////////////////////////////////////
    //////////外部接口/////////

    @Override
    public void diyBindOrLogin(final Activity mainAct, final int bindOrLoginType, final TNBindOrLoginCallback callback)
    {
        printLog("diyBindOrLogin called");
        // In the "ch" area this returns without posting anything and without invoking the
        // callback, so the caller gets no response at all.
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        // Posting defers the proxy call to the UI thread, so this method returns before the bind
        // or login starts. The callback therefore fires asynchronously.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("diyBindOrLogin", mainAct, bindOrLoginType, callback).get();
                }
            }
        });
    }

    @Override
    public void diyLogin(final Activity mainAct, final int loginType, final TNCallback callback)
    {
        printLog("diyLogin called");
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        // Same pattern as diyBindOrLogin: it is skipped in "ch", and otherwise the login is posted
        // so the callback arrives later on the proxy's terms.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("diyLogin", mainAct, loginType, callback).get();
                }
            }
        });
    }

    @Override
    public void diyOpenPolicy(final Activity mainAct, final int policyType)
    {
        printLog("diyOpenPolicy called");
        // Policy pages are not opened in the "ch" area; the method simply returns.
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("diyOpenPolicy", mainAct, policyType).get();
                }
            }
        });
    }

    @Override
    public void diyResetUser(Activity activity, String userJson)
    {
        printLog("diyResetUser called");
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }

        // This call is not posted: it runs synchronously on the caller's thread, unlike the other
        // diy calls that take an Activity.
        if (sdkCore != null)
        {
            ReflectUtils.reflect(sdkCore).method("diyResetUser", activity, userJson).get();
        }
    }

    @Override
    public boolean diyWhetherAutoLogin(Activity activity)
    {
        printLog("diyLogin called");
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return false;
        }
        // The call must be synchronous because the boolean is returned straight to the caller; a
        // posted runnable could not return it. The proxy's result is cast to boolean.
        if (sdkCore != null)
        {
            return (boolean) ReflectUtils.reflect(sdkCore).method("diyWhetherAutoLogin", activity).get();
        }
        // False is returned both when the proxy is missing and when the area is "ch", so callers
        // cannot tell these two cases apart.
        return false;
    }

    @Override
    public void getGoogleSkuDetail(final Activity mainAct, final List<String> productIds, final TNCallback callback)
    {
        printLog("getGoogleSkuDetail called.");
        // SKU detail lookup is skipped in "ch", and the callback receives nothing in that case.
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("getGoogleSkuDetail", mainAct, productIds, callback).get();
                }
            }
        });
    }

    /**
     * Reads the area from the config on every call instead of caching it. It is not an interface
     * override.
     */
    public String getSDKArea()
    {
        return TNApp.getApiConfig().getSdkArea();
    }

    @Override
    public void sdkInit(final Activity mainAct, final TNCallback callback)
    {
        printLog("sdkInit called.");
        // No area check here: initialization is posted for every area, including "ch" and "us".
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkInit", mainAct, callback);
                }
            }
        });
    }

    @Override
    public void sdkLogin(final Activity mainAct, final TNCallback callback)
    {
        printLog("sdkLogin called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkLogin", mainAct, callback);
                }
            }
        });
    }

    @Override
    public void sdkBindAccount(final Activity mainAct, final String bindType, final TNCallback callback)
    {
        printLog("sdkBindAccount called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkBindAccount", mainAct, bindType, callback);
                }
            }
        });
    }

    @Override
    public void sdkGameExit(final Activity mainAct, final TNCallback callback)
    {
        printLog("sdkGameExit called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkGameExit", mainAct, callback);
                }
            }
        });
    }

    @Override
    public String sdkGetConfig(Activity activity)
    {
        printLog("sdkGetConfig called.");
        // Stays null when the proxy is missing. The call is synchronous and has no area check.
        String ret = null;
        if (sdkCore != null)
        {
            ret = (String) ReflectUtils.reflect(sdkCore).method("sdkGetConfig", activity).get();
        }
        return ret;
    }

    @Override
    public void sdkGetNotice(final Activity mainAct, final int type, final String serverId, final TNCallback callback)
    {
        printLog("sdkGetNotice called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    // The proxy receives the notice type as a String; for example, type 2 is
                    // passed as "2".
                    ReflectUtils.reflect(sdkCore).method("sdkGetNotice", mainAct, String.valueOf(type), serverId, callback);
                }
            }
        });
    }

    @Override
    public void sdkGetNotice(final Activity mainAct, final int type, final String serverId, final String params, final TNCallback callback)
    {
        printLog("sdkGetNotice called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    // This overload adds params between serverId and callback. The proxy is called
                    // with the same method name and five arguments.
                    ReflectUtils.reflect(sdkCore).method("sdkGetNotice", mainAct, String.valueOf(type), serverId, params, callback);
                }
            }
        });
    }

    @Override
    public String sdkGetPushExt(Activity activity)
    {
        printLog("sdkGetPushExt called");
        // Returns null in "ch", the same value as when no proxy exists, so a null result does not
        // say which case applied.
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return null;
        }
        String ret = null;
        if (sdkCore != null)
        {
            ret = (String) ReflectUtils.reflect(sdkCore).method("sdkGetPushExt", activity).get();
        }
        return ret;
    }

    @Override
    public boolean sdkGetRealNameStatus()
    {
        printLog("sdkGetRealNameStatus called.");
        // The gating is reversed here: real-name status is skipped in the "us" area instead of
        // "ch". In that case it reports false, exactly as it does when no proxy is loaded.
        if (TNApp.getApiConfig().getSdkArea().equals("us"))
        {
            return false;
        }
        boolean ret = false;
        if (sdkCore != null)
        {
            ret = (boolean) ReflectUtils.reflect(sdkCore).method("sdkGetRealNameStatus").get();
        }
        return ret;
    }

    @Override
    public String sdkGetShareExt(Activity activity)
    {
        printLog("sdkGetShareExt called");
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return null;
        }
        String ret = null;
        if (sdkCore != null)
        {
            ret = (String) ReflectUtils.reflect(sdkCore).method("sdkGetShareExt", activity).get();
        }
        return ret;
    }

    @Override
    public void sdkHideBallView(final Activity mainAct)
    {
        printLog("sdkHideBallView called.");
        // The floating ball is not hidden in the "us" area; the method returns before posting.
        if (TNApp.getApiConfig().getSdkArea().equals("us"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkHideBallView", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkLogout(final Activity mainAct)
    {
        printLog("sdkLogout called");
        // Logout is skipped in "ch", and otherwise posted, so the proxy logs out after this method
        // has already returned.
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkLogout", mainAct).get();
                }
            }
        });
    }

    @Override
    public void sdkOnActivityResult(final Activity mainAct, final int requestCode, final int resultCode, final Intent data)
    {
        printLog("sdkOnActivityResult called.");
        // Posting means the proxy sees the activity result only after the host's onActivityResult
        // has returned. The same Intent reference is captured and handed over later.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnActivityResult", mainAct, requestCode, resultCode, data);
                }
            }
        });
    }

    @Override
    public void sdkOnConfigurationChanged(final Activity mainAct, final Configuration newConfig)
    {
        printLog("sdkOnConfigurationChanged called.");
        // The Configuration object is captured and forwarded later on the UI thread.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnConfigurationChanged", mainAct, newConfig);
                }
            }
        });
    }

    @Override
    public void sdkOnCreate(final Activity mainAct)
    {
        printLog("sdkOnCreate called.");
        // Lifecycle calls have no area check. Because they share the one handler queue, they reach
        // the proxy in the same order the host activity reported them.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnCreate", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnDestroy(final Activity mainAct)
    {
        printLog("sdkOnDestroy called.");
        // Forwarded after the host's onDestroy returns, so the proxy still receives the captured
        // Activity reference even though that activity is being destroyed.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnDestroy", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnNewIntent(final Activity mainAct, final Intent data)
    {
        printLog("sdkOnNewIntent called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnNewIntent", mainAct, data);
                }
            }
        });
    }

    @Override
    public void sdkOnPause(final Activity mainAct)
    {
        printLog("sdkOnPause called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnPause", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnRequestPermissionsResult(final Activity mainAct, final int requestCode, final String[] permissions, final int[] grantResults)
    {
        printLog("sdkOnRequestPermissionsResult called.");
        // The permissions and grantResults arrays are captured by reference and passed to the
        // proxy when the runnable runs.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnRequestPermissionsResult", mainAct, requestCode, permissions, grantResults);
                }
            }
        });
    }

    @Override
    public void sdkOnRestart(final Activity mainAct)
    {
        printLog("sdkOnRestart called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnRestart", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnResume(final Activity mainAct)
    {
        printLog("sdkOnResume called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnResume", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnStart(final Activity mainAct)
    {
        printLog("sdkOnStart called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnStart", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkOnStop(final Activity mainAct)
    {
        printLog("sdkOnStop called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkOnStop", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkPay(final Activity mainAct, final TNPayInfo payInfo, final TNCallback callback)
    {
        printLog("sdkPay called.");
        // Payment has no area check and is posted like the other calls.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    // Nothing is forwarded until debugParam invokes onConfirm on the given
                    // callback. The pay request therefore depends on that confirm step completing.
                    payInfo.debugParam(mainAct, new TNConfirmDialog.ConfirmCallback()
                    {
                        @Override
                        public void onConfirm()
                        {
                            // Parameters are validated only after confirmation, and the proxy
                            // receives the toHash form of payInfo rather than the object itself.
                            if (payInfo.checkParam())
                            {
                                ReflectUtils.reflect(sdkCore).method("sdkPay", mainAct, payInfo.toHash(), callback);
                            } else
                            {
                                // Invalid payment parameters are reported to the callback as error
                                // code 10005, and the proxy is never called.
                                callback.onFail(10005, "param is illegal, please check!");
                            }
                        }

                        @Override
                        public void onCancel()
                        {

                        }
                    });

                }
            }
        });
    }

    @Override
    public void sdkSetAntiAdditionCallback(final TNAntiAddictionCallback callback)
    {
        printLog("sdkSetAntiAdditionCallback called.");
        // Gated on "us" like the other real-name and anti-addiction calls; in that area the
        // callback is never registered.
        if (TNApp.getApiConfig().getSdkArea().equals("us"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkSetAntiAdditionCallback", callback).get();
                }
            }
        });
    }

    @Override
    public void sdkSetLang(final String langCode)
    {
        printLog("sdkSetLang called.");
        // Language setting is skipped in "ch".
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkSetLang", langCode);
                }
            }
        });
    }

    @Override
    public void sdkSetPushCallback(TNPushCallback callback)
    {
        printLog("sdkSetPushCallback called");
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        // Registers the push callback synchronously, unlike setLogoutCallback, which is posted to
        // the handler.
        if (sdkCore != null)
        {
            ReflectUtils.reflect(sdkCore).method("sdkSetPushCallback", callback).get();
        }
    }

    @Override
    public void sdkShareLink(final Activity mainAct, final int shareType, final String quote)
    {
        printLog("sdkShareLink called.");
        // Link sharing is skipped in "ch".
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkShareLink", mainAct, shareType, quote).get();
                }
            }
        });
    }

    @Override
    public void sdkSharePhoto(final Activity mainAct, final String photoPath, final TNCallback shareCallback)
    {
        printLog("sdkSharePhoto called.");
        // Photo sharing is skipped in "ch", and shareCallback receives nothing in that case.
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkSharePhoto", mainAct, photoPath, shareCallback).get();
                }
            }
        });
    }

    @Override
    public void sdkShowBallView(final Activity mainAct)
    {
        printLog("sdkShowBallView called.");
        // The floating ball is never shown in the "us" area.
        if (TNApp.getApiConfig().getSdkArea().equals("us"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkShowBallView", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkShowNotice(final Activity mainAct, final int type, final String serverId)
    {
        printLog("sdkShowNotice called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    // Every sdkShowNotice overload converts type to a String the same way and
                    // differs only in the trailing arguments passed to the proxy.
                    ReflectUtils.reflect(sdkCore).method("sdkShowNotice", mainAct, String.valueOf(type), serverId);
                }
            }
        });
    }

    @Override
    public void sdkShowNotice(final Activity mainAct, final int type, final String serverId, final String params)
    {
        printLog("sdkShowNotice called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkShowNotice", mainAct, String.valueOf(type), serverId, params);
                }
            }
        });
    }

    @Override
    public void sdkShowNotice(final Activity mainAct, final int type, final String serverId, final TNCallback showCallback)
    {
        printLog("sdkShowNotice called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    // This overload passes showCallback as the last argument, without params.
                    ReflectUtils.reflect(sdkCore).method("sdkShowNotice", mainAct, String.valueOf(type), serverId, showCallback);
                }
            }
        });
    }

    @Override
    public void sdkShowNotice(final Activity mainAct, final int type, final String serverId, final String params, final TNCallback showCallback)
    {
        printLog("sdkShowNotice called.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    // This overload passes both params and showCallback, giving five arguments to
                    // the proxy.
                    ReflectUtils.reflect(sdkCore).method("sdkShowNotice", mainAct, String.valueOf(type), serverId, params, showCallback);
                }
            }
        });
    }

    @Override
    public void sdkSubmitInfo(final Activity mainAct, final TNSubmitInfo submitInfo, final TNCallback callback)
    {
        printLog("sdkSubmitInfo called.");
        // Role or info submission has no area check and is posted like payment.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    // Uses the same confirm-then-validate flow as sdkPay. The proxy receives
                    // submitInfo.toHash() only after confirmation and a passing checkParam.
                    submitInfo.debugParam(mainAct, new TNConfirmDialog.ConfirmCallback()
                    {
                        @Override
                        public void onConfirm()
                        {
                            if (submitInfo.checkParam())
                            {
                                ReflectUtils.reflect(sdkCore).method("sdkSubmitInfo", mainAct, submitInfo.toHash(), callback);
                            } else
                            {
                                // Uses the same error code 10005 as sdkPay for parameters that
                                // fail validation.
                                callback.onFail(10005, "param is illegal, please check!");
                            }
                        }

                        @Override
                        public void onCancel()
                        {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void sdkSwitchAccount(final Activity mainAct, final TNCallback callback)
    {
        printLog("sdkSwitchAccount called.");
        // Account switching has no area check and is forwarded for every area.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkSwitchAccount", mainAct, callback);
                }
            }
        });
    }

    @Override
    public void sdkToHelpCenter(final Activity mainAct)
    {
        printLog("sdkToHelpCenter called.");
        // The help center is skipped in "ch".
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkToHelpCenter", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkToUserCenter(final Activity mainAct)
    {
        printLog("sdkToUserCenter called.");
        // The user center is skipped in "us", the reverse of the help-center check.
        if (TNApp.getApiConfig().getSdkArea().equals("us"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkToUserCenter", mainAct);
                }
            }
        });
    }

    @Override
    public void sdkTrackAds(final String adsId, final int stepId)
    {
        printLog("sdkTrackAds called.");
        // Ad tracking has no area check; adsId and stepId are forwarded unchanged.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkTrackAds", adsId, stepId);
                }
            }
        });
    }

    @Override
    public void sdkTrackEv(final int evId)
    {
        printLog("sdkTrackEv called.");
        // Event tracking is skipped in "ch" for both sdkTrackEv overloads.
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkTrackEv", evId);
                }
            }
        });
    }

    @Override
    public void sdkTrackEv(final int evId, final String extJson)
    {
        printLog("sdkTrackEv called.");
        if (TNApp.getApiConfig().getSdkArea().equals("ch"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    // This overload adds extJson as a second argument, under the same method name
                    // as the single-argument form.
                    ReflectUtils.reflect(sdkCore).method("sdkTrackEv", evId, extJson);
                }
            }
        });
    }

    @Override
    public void sdkVerifyIdCard(final String userName, final String idNumber, final TNCallback callback)
    {
        printLog("sdkVerifyIdCard called.");
        // ID-card verification is skipped in "us" without calling the callback.
        if (TNApp.getApiConfig().getSdkArea().equals("us"))
        {
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("sdkVerifyIdCard", userName, idNumber, callback).get();
                }
            }
        });
    }

    @Override
    public void setLogoutCallback(TNLogoutCallback callback)
    {
        printLog("setLogoutCallback called.");
        // The callback is registered only when this runnable runs on the UI thread, which happens
        // after this method returns.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (sdkCore != null)
                {
                    ReflectUtils.reflect(sdkCore).method("setLogoutCallback", callback);
                }
            }
        });

    }

    /**
     * The nested class is loaded, and INSTANCE created, only when getInstance first reads it.
     */
    private static class SingletonHolder
    {
        private static final TNSDKApi INSTANCE = new TNSDKApi();
    }

}

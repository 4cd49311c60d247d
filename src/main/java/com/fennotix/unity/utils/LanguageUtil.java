/*
 * Stores a language code in private SharedPreferences, maps it to a Locale, applies that locale to
 * the app Resources and forwards the code to the SDK. The saved code defaults to auto, which means
 * the device's first locale. isSameLanguage compares the saved choice with the active
 * configuration, and toRestartRuntimeActivity relaunches the main activity on a fresh task so new
 * screens load with the applied locale.
 */
package com.fennotix.unity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.fennotix.sdk.api.TNSDKApi;
import com.fennotix.unity.UConstants;
import com.fennotix.unity.UMainActivity;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 保存语音对应的code
     */
    private final static String CURRENT_LANGUAGE_CODE = "current_language_code";
    private final static String LANGUAGE_CONFIG_FILE = "tn_language_config_file";


    private static final String TAG= "LanguageUtil";

    /**
     * 这里将编码转化为语言对象
     * @param languageCode
     * @return
     */
    private static Locale getLocaleByCode(String languageCode){
        // Unknown codes match no case and keep this English default; for example, "fr" yields
        // Locale.ENGLISH. A null code makes the string switch throw.
        Locale locale = Locale.ENGLISH;
        switch (languageCode){
            case UConstants.Lang.AUTO:
                // On API 24 and later, the first entry of the device locale list is used, which is
                // the user's top preferred language.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList localeList = LocaleList.getDefault();
                    locale = localeList.get(0);
                }else{
                    locale = Locale.getDefault();
                }
                break;
            case UConstants.Lang.CH_S:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case UConstants.Lang.CH_T:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case UConstants.Lang.EN:

                locale = Locale.ENGLISH;
                break;
        }
        return locale;
    }

    /**
     * 设置语言
     * @param context
     * @param languageCode
     */
    public static void setLocale(Context context, String languageCode){
        try{
            // A throwaway WebView is built and destroyed before the configuration changes; any
            // failure is only printed, so the locale update still runs.
            new WebView(context).destroy();
        }catch (Exception e){
            e.printStackTrace();
        }

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocaleByCode(languageCode);
        configuration.locale = locale;
        // Updates this Resources object in place, so later lookups through it use the new locale;
        // the code, not the Locale, is then passed to the SDK.
        resources.updateConfiguration(configuration,displayMetrics);

        TNSDKApi.getInstance().sdkSetLang(languageCode);
    }
    public static void setLocale(Context context){
        String language = LanguageUtil.getLanguageCode(context);
        setLocale(context, language);
    }

    public static boolean isSameLanguage(Context context, String languageCode){
        Locale oldLanguage = getLocaleByCode(languageCode);
        Locale newLanguage = context.getResources().getConfiguration().locale;
        // With auto, the saved side is the current device locale, so the result is true when the
        // app already shows the system language; likewise, zh-Hans matches a configuration locale
        // of zh_CN.
        return newLanguage.equals(oldLanguage);
    }
    public static boolean isSameLanguage(Context context){
        String languageCode = getLanguageCode(context);
        return isSameLanguage(context, languageCode);
    }
    /**
     * 清空任务栈并重新启动主Activity
     */
    public static void toRestartRuntimeActivity(Activity activity){
        Intent intent = new Intent(activity,UMainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the task's existing activities before
        // UMainActivity starts, so none of them keeps the old locale.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    public static void putLanguageCode(Context context, String languageCode){
        SharedPreferences sharedPreferences = context.getSharedPreferences(LANGUAGE_CONFIG_FILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CURRENT_LANGUAGE_CODE,languageCode);
        // apply writes to disk asynchronously, but the in-memory value is visible to
        // getLanguageCode at once.
        editor.apply();
    }

    /**
     * 获取保存的语言
     * @param context
     * @return
     */
    public static String getLanguageCode(Context context){
        SharedPreferences sharedPreferences =    context.getSharedPreferences(LANGUAGE_CONFIG_FILE,context.MODE_PRIVATE);

        String languageCode = sharedPreferences.getString(CURRENT_LANGUAGE_CODE,UConstants.Lang.AUTO); //默认为自动模式
        return languageCode;
    }
}

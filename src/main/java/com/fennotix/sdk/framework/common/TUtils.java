package com.fennotix.sdk.framework.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fennotix.sdk.framework.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public final class TUtils {

    private TUtils() {
    }

    /**
     * "zh-Hans" for Simplified Chinese, "zh-Hant" for Traditional (Hant script, TW, HK, MO), else the device's
     * language code.
     */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if (!"zh".equals(lang)) {
            return lang;
        }
        String country = locale.getCountry();
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country)
                || "MO".equals(country)) {
            return "zh-Hant";
        }
        return "zh-Hans";
    }

    /**
     * The network type as sent to the server: wifi, 4G, 3G, 2G, uknown or notNet.
     */
    public static String getNetWorkTypeName() {
        NetworkUtils.NetworkType type;
        try {
            type = NetworkUtils.getNetworkType();
        } catch (IllegalStateException e) {
            type = NetworkUtils.NetworkType.NETWORK_UNKNOWN;
        }
        switch (type) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_4G:
                return "4G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_2G:
                return "2G";
            case NETWORK_NO:
                return "notNet";
            default:
                return "uknown";
        }
    }

    /**
     * baseUrl with the parameters appended as a URL-encoded query (null values are left out).
     */
    public static String getUrl(String baseUrl, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(baseUrl);
        char sep = baseUrl.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * The asset as Properties, or null when it is absent or unreadable.
     */
    public static Properties readAssetsConfig(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            Properties p = new Properties();
            p.load(new InputStreamReader(in, "UTF-8"));
            return p;
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The asset decoded as a Bitmap, or null.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}

/*
 * Loads the game's settings from an asset properties file, keeps them on the instance and copies
 * the ids that every request needs into SessionStore. The server address is held statically, so
 * getServerUrl works before any instance exists by reading the file itself. Each create overwrites
 * that address.
 */
package com.fennotix.sdk.us.core.app;

import android.app.Application;
import android.content.Context;

import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.framework.utils.Utils;
import com.fennotix.sdk.us.core.SdkVersion;
import com.fennotix.sdk.us.core.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

/**
 * The game's ids from assets/tiny/tiny_config.ini: game_id, pt_id, refer, dinfo_key, server_url, crash_app_id.
 */
public class AppConfigProvider {

    public static final String CONFIG_PATH = "tiny/tiny_config.ini";

    /**
     * Shared by all instances; written by the constructor and, if still null, by getServerUrl.
     */
    private static String serverUrl;

    private final String gameId;
    private final String ptId;
    private final String refer;
    private final String crashAppId;
    private final String dinfoKey;

    private AppConfigProvider(Properties config) {
        gameId = value(config, "game_id");
        ptId = value(config, "pt_id");
        refer = value(config, "refer");
        crashAppId = value(config, "crash_app_id");
        dinfoKey = value(config, "dinfo_key");
        serverUrl = serverUrl(config);
    }

    public static AppConfigProvider create(Application application) {
        AppConfigProvider provider = new AppConfigProvider(readConfig(application));
        // CommonRequestBuilder reads these ids from SessionStore when it builds each request's
        // parameters.
        SessionStore.setAppChannel(provider.ptId);
        SessionStore.setGameId(provider.gameId);
        SessionStore.setRefer(provider.refer);
        SessionStore.setDinfoKey(provider.dinfoKey);
        return provider;
    }

    static Properties readConfig(Context context) {
        Properties config = TUtils.readAssetsConfig(context, CONFIG_PATH);
        // A missing file is fatal: both create and the lazy path in getServerUrl throw here
        // instead of running with empty settings.
        if (config == null) {
            throw new IllegalStateException("tiny sdk: assets/" + CONFIG_PATH + " is missing.");
        }
        return config;
    }

    static String value(Properties config, String key) {
        // Absent keys become empty strings, never null, and surrounding whitespace is trimmed.
        return config.getProperty(key, "").trim();
    }

    private static String serverUrl(Properties config) {
        String url = value(config, "server_url");
        // Ensures a trailing slash for joining with request paths: "api" becomes "api/", "api/"
        // stays as it is, and an empty value becomes "/".
        return url.endsWith("/") ? url : url + "/";
    }

    /** The SDK server's address, ending in '/' (read from the config if create has not run yet). */
    public static String getServerUrl() {
        if (serverUrl == null) {
            serverUrl = serverUrl(readConfig(Utils.getContext()));
        }
        return serverUrl;
    }

    public String getCrashAppId() {
        return crashAppId;
    }

    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("game_id", gameId);
            object.put("pt_id", ptId);
            object.put("refer", refer);
            object.put("sdk_version", SdkVersion.VERSION_NAME);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON fails. The dinfo_key is never put in this text.
        return super.toString();
    }
}

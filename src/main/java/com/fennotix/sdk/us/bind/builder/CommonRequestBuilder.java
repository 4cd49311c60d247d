/*
 * Builds the URI and the shared body parameters for requests whose HttpRequest annotation names
 * this class. buildUri joins the configured server address with the annotation's path. buildParams
 * adds the channel, game, refer, device, version, timestamp and language values, then an encrypted
 * device-info value unless the request class supplies its own.
 */
package com.fennotix.sdk.us.bind.builder;

import android.content.Context;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.utils.AppUtils;
import com.fennotix.sdk.framework.utils.Utils;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.framework.xutils.http.app.ParamsBuilder;
import com.fennotix.sdk.us.core.SdkVersion;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.core.app.AppConfigProvider;

import org.json.JSONObject;

/**
 * The server address plus the request's path, and the parameters that tell the server the game and the device.
 */
public class CommonRequestBuilder implements ParamsBuilder {

    @Override
    public String buildUri(RequestParams params, HttpRequest annotation) {
        // getServerUrl always ends in '/', so paths are written without a leading slash: a
        // server_url of "api" and the path "track/ads" give "api/track/ads".
        return AppConfigProvider.getServerUrl() + annotation.path();
    }

    @Override
    public void buildParams(RequestParams params) throws Throwable {
        Context context = Utils.getContext();
        params.addBodyParameter("pid", SessionStore.getAppChannel());
        params.addBodyParameter("gid", SessionStore.getGameId());
        params.addBodyParameter("refer", SessionStore.getRefer());
        params.addBodyParameter("duid", Dev.getDevId(context));
        params.addBodyParameter("version", AppUtils.getAppVersionName(context.getPackageName()));
        params.addBodyParameter("sdkver", SdkVersion.VERSION_NAME);
        // Whole seconds since the epoch, because integer division drops the milliseconds; for
        // example, 1234567 ms becomes "1234".
        params.addBodyParameter("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.addBodyParameter("os", "1");
        params.addBodyParameter("language", SessionStore.getLanguageCode());
        try {
            // getField finds only public fields, inherited ones included. A request with a public
            // dinfo field skips the block below, and one without such a field gets the common
            // dinfo.
            params.getClass().getField("dinfo");
        } catch (NoSuchFieldException e) {
            // Requests that build no device info of their own send the common one.
            JSONObject jo = new JSONObject();
            jo.put("mac", Dev.getMacAddress(context));
            jo.put("imei", Dev.getPhoneIMEI(context));
            jo.put("language", SessionStore.getLanguageCode());
            jo.put("duid", Dev.getDevId(context));
            // Encrypted with the dinfo key that AppConfigProvider.create stored in SessionStore.
            params.addBodyParameter("dinfo", TNEncrypt.encryptDInfo(SessionStore.getDinfoKey(), jo.toString()));
        }
    }
}

/*
 * Builds the "tractive/multiple" request for ServerRequestBuilder, whose single field dinfo
 * carries a wider device profile than the other requests. buildDInfo gathers device id, MAC, IMEI,
 * screen size, model, OS fields, language, brand, package name, network type and operator name
 * into JSON. It encrypts the JSON with SessionStore's dinfo key.
 */
package com.fennotix.sdk.us.bind.request;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.utils.DeviceUtils;
import com.fennotix.sdk.framework.utils.NetworkUtils;
import com.fennotix.sdk.framework.utils.ScreenUtils;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.bind.builder.ServerRequestBuilder;
import com.fennotix.sdk.us.core.SdkVersion;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.core.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

@HttpRequest(path = "tractive/multiple", builder = ServerRequestBuilder.class)
public class TractiveMultipleRequest extends RequestParams {

    public String dinfo = "";

    public TractiveMultipleRequest() {
        super();
        buildDInfo();
    }

    private void buildDInfo() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("duid", Dev.getDevId(TinySdkImpl.getAppContext()));
            jo.put("mac", Dev.getMacAddress(TinySdkImpl.getAppContext()));
            jo.put("imei", Dev.getPhoneIMEI(TinySdkImpl.getAppContext()));
            // Written as width, "x", height, so a 1080 by 1920 screen gives "1080x1920".
            jo.put("resolution", ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getScreenHeight());
            jo.put("model", DeviceUtils.getModel());
            // os is a fixed string here, not read from the device.
            jo.put("os", "1");
            jo.put("sysver", SdkVersion.OS_RELEASE);
            jo.put("language", SessionStore.getLanguageCode());
            jo.put("brand", DeviceUtils.getManufacturer());
            jo.put("pkgid", TinySdkImpl.getAppContext().getPackageName());
            jo.put("ntype", TUtils.getNetWorkTypeName());
            jo.put("nname", NetworkUtils.getNetworkOperatorName());
            jo.put("idfa", "");
            jo.put("idfv", "");

            // Any JSONException from the puts skips this line, leaving dinfo "".
            this.dinfo = TNEncrypt.encryptDInfo(SessionStore.getDinfoKey(), jo.toString());
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
    }

}

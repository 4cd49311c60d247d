/*
 * Holds the form fields of a bind request sent to bind/index, with the annotation naming
 * BindParamsBuilder to build the request parameters. The constructor fills dinfo first, then sets
 * bdata to the open id, btype to the bind type, and uname and token from the account when one is
 * given.
 */
package com.fennotix.sdk.us.bind.request;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.bind.builder.BindParamsBuilder;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.core.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

@HttpRequest(builder = BindParamsBuilder.class, path = "bind/index")
public class BindRequest extends RequestParams {

    public String dinfo = "";

    public String bdata = "";

    public String btype = "";

    public String uname = "";

    public String token = "";

    public BindRequest(String bindType, String openId, UserAccount account) {
        buildDInfo();
        bdata = openId;
        btype = bindType;
        // With a null account, uname and token keep their empty-string defaults.
        if (account != null) {
            uname = account.getUserName();
            token = account.getToken();
        }
    }

    // Device info is sent encrypted with the session key.
    private void buildDInfo() {
        // If a put fails, the trace is printed and dinfo stays an empty string.
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("mac", Dev.getMacAddress(TinySdkImpl.getAppContext()));
            jsonParams.put("imei", Dev.getPhoneIMEI(TinySdkImpl.getAppContext()));
            jsonParams.put("language", SessionStore.getLanguageCode());
            // idfa and idfv are always sent blank.
            jsonParams.put("idfa", "");
            jsonParams.put("idfv", "");
            this.dinfo = TNEncrypt.encryptDInfo(SessionStore.getDinfoKey(), jsonParams.toString());
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
}

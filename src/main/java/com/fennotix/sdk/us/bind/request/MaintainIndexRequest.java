/*
 * Builds the "maintain/index" request sent through ServerRequestBuilder, whose only field here is
 * dinfo. The no-argument constructor calls buildDInfo. That method gathers MAC, IMEI, language,
 * duid and two keys with empty values into JSON, and stores the text encrypted with SessionStore's
 * dinfo key.
 */
package com.fennotix.sdk.us.bind.request;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.bind.builder.ServerRequestBuilder;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.core.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

@HttpRequest(path = "maintain/index", builder = ServerRequestBuilder.class)
public class MaintainIndexRequest extends RequestParams{

    /**
     * Left as "" when JSON building fails, since the catch only prints the stack trace.
     */
    public String dinfo="";


    public MaintainIndexRequest(){

        super();
        buildDInfo();

    }

    private void buildDInfo(){
        try {
            JSONObject jo = new JSONObject();
            jo.put("mac", Dev.getMacAddress(TinySdkImpl.getAppContext()));
            jo.put("imei", Dev.getPhoneIMEI(TinySdkImpl.getAppContext()));
            jo.put("language", SessionStore.getLanguageCode());
            jo.put("idfa", "");
            jo.put("idfv","");
            // duid comes from Dev.getDevId; the login, role and order requests here do not send
            // it.
            jo.put("duid", Dev.getDevId(TinySdkImpl.getAppContext()));

            this.dinfo = TNEncrypt.encryptDInfo(SessionStore.getDinfoKey(), jo.toString());
        }catch (JSONException exp){
            exp.printStackTrace();
        }

    }

}

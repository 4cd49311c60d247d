/*
 * Builds the "role/info" request for CommonRequestBuilder, reporting a game role's details with a
 * type code. The constructor takes the token from SessionStore's current user when one exists.
 * buildDInfo then maps known keys of the caller's map to short JSON names and adds device data,
 * language and type. It encrypts the result into dinfo. All role data travels inside dinfo; the
 * only other field is token.
 */
package com.fennotix.sdk.us.bind.request;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.bind.builder.CommonRequestBuilder;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.core.SessionStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@HttpRequest(path = "role/info", builder = CommonRequestBuilder.class)
public class RoleInfoRequest extends RequestParams{

    public String dinfo="";

    /**
     * Replaced with null, not left as "", when there is no current user or the user has no token.
     */
    public String token = "";

    public RoleInfoRequest(HashMap<String,String> params, int type){
        super();

        // Checks the user and its token for null before use, so building this request never
        // dereferences a missing user.
        if(SessionStore.getCurrentUser()!=null && SessionStore.getCurrentUser().getToken()!=null){
            this.token = SessionStore.getCurrentUser().getToken();
        }else{
            this.token = null;
        }

        buildDInfo(params, type);

    }

    private void buildDInfo(HashMap<String,String> params, int type){
        try {
            JSONObject jo = new JSONObject();

            jo.put("idfa", "");
            jo.put("idfv","");

            jo.put("mac", Dev.getMacAddress(TinySdkImpl.getAppContext()));
            jo.put("imei", Dev.getPhoneIMEI(TinySdkImpl.getAppContext()));
            jo.put("language", SessionStore.getLanguageCode());
            // type goes into the JSON as a number, not a string, since the int is put unchanged.
            jo.put("type",type);
            // A null or empty map sends only the device fields, language and type. Each known key
            // is renamed, so {"roleId":"7","vip":"3"} yields "drid":"7" and "dviplevel":"3".
            // Unknown keys are ignored.
            if(params!=null && !params.isEmpty()){
                if(params.containsKey("roleId")){
                    jo.put("drid", params.get("roleId"));
                }
                if(params.containsKey("roleName")){
                    jo.put("drname", params.get("roleName"));
                }
                if(params.containsKey("roleLevel")){
                    jo.put("drlevel", params.get("roleLevel"));
                }
                if(params.containsKey("serverId")){
                    jo.put("dsid", params.get("serverId"));
                }
                if(params.containsKey("serverName")){
                    jo.put("dsname", params.get("serverName"));
                }
                if(params.containsKey("balance")){
                    jo.put("drbalance", params.get("balance"));
                }
                if(params.containsKey("vip")){
                    jo.put("dviplevel", params.get("vip"));
                }
                if(params.containsKey("partyName")){
                    jo.put("dpname", params.get("partyName"));
                }
                if(params.containsKey("ext")){
                    jo.put("dext_field", params.get("ext"));
                }
                if(params.containsKey("createTime")){
                    jo.put("drctime", params.get("createTime"));
                }
                if(params.containsKey("upTime")){
                    jo.put("drlevelmtime", params.get("upTime"));
                }
                // A key present with a null value contributes nothing, because JSONObject.put with
                // null removes the mapping.
                if(params.containsKey("lastRoleName")){
                    jo.put("droname", params.get("lastRoleName"));
                }
            }


            // If a put above throws JSONException, this is skipped and dinfo keeps its "" default.
            this.dinfo = TNEncrypt.encryptDInfo(SessionStore.getDinfoKey(), jo.toString());
        }catch (JSONException exp){
            exp.printStackTrace();
        }
    }

}

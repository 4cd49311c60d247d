/*
 * Builds the "self/login" request for CommonRequestBuilder with a login type, bdata and an
 * encrypted dinfo. Both constructors run buildDInfo before setting type, so dinfo never depends on
 * type. With a string bdata, the JSON holds only device and language fields. With a UserAccount, a
 * non-empty name and password go into the encrypted JSON as "uname" and "upwd", while bdata stays
 * "".
 */
package com.fennotix.sdk.us.bind.request;

import android.text.TextUtils;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.bind.builder.CommonRequestBuilder;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.core.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

@HttpRequest(path = "self/login", builder = CommonRequestBuilder.class)
public class LoginRequest extends RequestParams{
    public String dinfo="";
    public String bdata = "";
    public String type = "";

    public LoginRequest(String type, String bdata){
        super();
        buildDInfo(null);
        this.bdata = bdata;
        this.type = type;
    }

    /**
     * Receives null from the string constructor, which skips the account block entirely.
     */
    private void buildDInfo(UserAccount userAccount) {
        try {
            JSONObject jo = new JSONObject();
            if(userAccount!=null){
                if (!TextUtils.isEmpty(userAccount.getUserName())) {
                    jo.put("uname", userAccount.getUserName());
                }
                if (!TextUtils.isEmpty(userAccount.getUserPassword())) {
                    jo.put("upwd", userAccount.getUserPassword());
                }
            }

            jo.put("mac", Dev.getMacAddress(TinySdkImpl.getAppContext()));
            jo.put("imei", Dev.getPhoneIMEI(TinySdkImpl.getAppContext()));
            jo.put("language", SessionStore.getLanguageCode());
            jo.put("idfa", "");
            jo.put("idfv", "");
            // Encrypts the JSON text with SessionStore's dinfo key; on JSONException this line is
            // skipped and dinfo remains "".
            this.dinfo = TNEncrypt.encryptDInfo(SessionStore.getDinfoKey(), jo.toString());
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
    }

    public LoginRequest(String type, UserAccount userAccount){
        super();
        buildDInfo(userAccount);
        this.type = type;
    }

}

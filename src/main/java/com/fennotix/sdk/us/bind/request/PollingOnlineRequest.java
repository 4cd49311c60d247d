/*
 * Builds the "polling/online" request for PollingRequestBuilder. It reports the current user, the
 * role and server stored in SessionStore, and the caller's polltime. uid and uname are filled by
 * field initializers from SessionStore's current user, which run before the constructor body. The
 * constructor then copies each role and server value only when it is non-empty, stores polltime
 * and encrypts device data into dinfo.
 */
package com.fennotix.sdk.us.bind.request;

import android.text.TextUtils;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.bind.builder.PollingRequestBuilder;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.core.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

@HttpRequest(path = "polling/online", builder = PollingRequestBuilder.class)
public class PollingOnlineRequest extends RequestParams{

    public int polltime;

    /**
     * Evaluated as the object is created, so a current user must already be set in SessionStore.
     */
    public String uid = SessionStore.getCurrentUser().getUserId();
    public String uname = SessionStore.getCurrentUser().getUserName();

    /**
     * Unlike the other requests it has no "" default, so a JSONException in buildDInfo leaves it
     * null.
     */
    public String dinfo;


    public String drid;
    public String drname;
    public String drlevel;
    public String dsid;
    public String dsname;
    public String puid;
    public String puname;
    public String pnick;

    public PollingOnlineRequest(int polltime){

        // An empty stored value leaves the field null; with no role name stored, drid and drlevel
        // are filled while drname stays null.
        if (!TextUtils.isEmpty(SessionStore.getRoleId())) {
            this.drid = SessionStore.getRoleId();
        }
        if (!TextUtils.isEmpty(SessionStore.getRoleName())) {
            this.drname = SessionStore.getRoleName();
        }
        if (!TextUtils.isEmpty(SessionStore.getRoleLevel())) {
            this.drlevel = SessionStore.getRoleLevel();
        }


        if (!TextUtils.isEmpty(SessionStore.getServerId())) {
            this.dsid = SessionStore.getServerId();
        }
        if (!TextUtils.isEmpty(SessionStore.getServerName())) {
            this.dsname = SessionStore.getServerName();
        }

        this.polltime = polltime;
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
            this.dinfo = TNEncrypt.encryptDInfo(SessionStore.getDinfoKey(), jo.toString());
        }catch (JSONException exp){
            exp.printStackTrace();
        }
    }

}

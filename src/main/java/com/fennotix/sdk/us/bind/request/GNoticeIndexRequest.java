/*
 * Builds the "gnotice/index" request sent through ServerRequestBuilder, carrying notice_type,
 * dsid, act, the session language, the current user's token and an encrypted dinfo string. Both
 * constructors call buildDInfo first. It packs device identifiers and the language into JSON and
 * encrypts the text with the session's dinfo key. The caller's values are set afterwards and never
 * feed into dinfo. The four-argument constructor only adds the extend value.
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

@HttpRequest(path = "gnotice/index", builder = ServerRequestBuilder.class)
public class GNoticeIndexRequest extends RequestParams{

    /**
     * Stays "" if building the JSON throws JSONException, because the catch only prints the stack
     * trace.
     */
    public String dinfo="";

    public String notice_type;
    public String dsid;
    public String act;
    public String lang;
    public String token;

    public String extend;

    public GNoticeIndexRequest(String noticeType, String dsid, String act){
        super();
        buildDInfo();
        this.notice_type = noticeType;
        this.dsid = dsid;
        this.act = act;
        this.lang = SessionStore.getLanguageCode();
        // Reaches the token through getCurrentUser(), so a current user must already be held by
        // SessionStore when this request is built.
        this.token = SessionStore.getCurrentUser().getToken();
    }

    private void buildDInfo(){
        try {
            JSONObject jo = new JSONObject();
            jo.put("mac", Dev.getMacAddress(TinySdkImpl.getAppContext()));
            jo.put("imei", Dev.getPhoneIMEI(TinySdkImpl.getAppContext()));
            jo.put("language", SessionStore.getLanguageCode());
            jo.put("idfa", "");
            jo.put("idfv","");
            jo.put("duid", Dev.getDevId(TinySdkImpl.getAppContext()));
            this.dinfo = TNEncrypt.encryptDInfo(SessionStore.getDinfoKey(), jo.toString());
        }catch (JSONException exp){
            exp.printStackTrace();
        }
    }

    /**
     * Same steps as the three-argument form plus extend; with the other constructor, extend
     * remains null.
     */
    public GNoticeIndexRequest(String noticeType, String dsid, String act, String extend){

        super();
        buildDInfo();

        this.notice_type = noticeType;
        this.dsid = dsid;
        this.act = act;
        this.lang = SessionStore.getLanguageCode();

        this.token = SessionStore.getCurrentUser().getToken();
        this.extend = extend;
    }

}

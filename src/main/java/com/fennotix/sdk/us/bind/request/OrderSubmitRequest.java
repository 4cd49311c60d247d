/*
 * Builds the "order/s" request for OrderSubmitRequestBuilder when a payment is submitted. It reads
 * order, server, role, payMMoney and payMOrderId values from fixed keys of the caller's map and
 * records the chosen pay way. It copies token, uid and uname from the UserAccount. Last,
 * buildDInfo encrypts device data and the goods id into dinfo with SessionStore's dinfo key.
 */
package com.fennotix.sdk.us.bind.request;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.us.account.login.UserAccount;
import com.fennotix.sdk.us.bind.builder.OrderSubmitRequestBuilder;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.core.SessionStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@HttpRequest(path = "order/s", builder = OrderSubmitRequestBuilder.class)
public class OrderSubmitRequest extends RequestParams{

    public String token = "";
    public String doid="";
    public String dsid = "";
    public String dext = "";
    public String drid = "";
    public String drname = "";
    public String drlevel = "";
    public String money = "";
    public String moid = "";
    public String pway = "";

    public String uid = "";
    public String uname = "";
    public String dinfo = "";


    public OrderSubmitRequest(HashMap<String, String> params, UserAccount userAccount,String paywayChoose){

        super();

        this.doid = params.get("payOrderId");
        this.dsid = params.get("payServerId");
        this.dext = params.get("payExt");
        this.drid = params.get("payRoleId");
        this.drname = params.get("payRoleName");
        this.drlevel = params.get("payRoleLevel");
        // money keeps the map's string exactly as given; nothing is parsed or formatted here, so
        // "6.00" stays "6.00".
        this.money = params.get("payMMoney");
        this.moid = params.get("payMOrderId");
        this.pway = paywayChoose;
        this.token = userAccount.getToken();

        this.uid = userAccount.getUserId();
        this.uname = userAccount.getUserName();
        // Runs after every field is set but reads only payGoodsId; on JSONException dinfo stays
        // "".
        buildDInfo(params.get("payGoodsId"));

    }


    private void buildDInfo(String payId){
        try {
            JSONObject jo = new JSONObject();
            jo.put("mac", Dev.getMacAddress(TinySdkImpl.getAppContext()));
            jo.put("imei", Dev.getPhoneIMEI(TinySdkImpl.getAppContext()));
            jo.put("language", SessionStore.getLanguageCode());
            // An absent "payGoodsId" gives a null payId, which drops the "payid" key from the
            // JSON.
            jo.put("payid", payId);
            jo.put("idfa", "");
            jo.put("idfv","");

            this.dinfo = TNEncrypt.encryptDInfo(SessionStore.getDinfoKey(), jo.toString());
        }catch (JSONException exp){
            exp.printStackTrace();
        }
    }
}

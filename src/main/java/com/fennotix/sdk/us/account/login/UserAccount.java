/*
 * Holds one account's token, identity, bind data and Facebook profile fields, and converts them to
 * and from three JSON shapes. parseTokenJson reads the server's short keys (token, uid, uname,
 * upwd, bid, btype) and normalises the bind type. parseUserJson reads the longer keys written by
 * toUserJson for the locally stored visitor record, and parseAccountJson reads the shape written
 * by toTokenJson. Each parser returns null on empty input or on any parse failure, including a
 * missing required key, so callers must null-check.
 */
package com.fennotix.sdk.us.account.login;

import android.text.TextUtils;

import com.fennotix.sdk.us.pay.social.facebook.FacebookUser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount {
    private String token = null;
    private String userId = null;
    private String userName = null;
    private String userPassword = null;
    /**
     * Defaults to "0", which both serializers treat as unset.
     */
    private String bindType = "0";
    private String bindId;
    private String fbPicture = null;
    private String fbName = null;

    /**
     * Returns null when the token JSON does not parse or when no Facebook user is given, so a
     * valid token alone does not yield an account here.
     */
    public static UserAccount fromLoginResult(String json,FacebookUser fbUser){
        UserAccount user = UserAccount.parseTokenJson(json);
        if (null != user && null != fbUser){
            user.setFbName(fbUser.getName());
            user.setFbPicture(fbUser.getPictureUrl());
        }else{
            return null;
        }
        return user;
    }

    public static UserAccount parseTokenJson(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            UserAccount user = new UserAccount();
            JSONObject obj = new JSONObject(json);
            // getString throws when a key is absent, so token, uid and uname are required; the
            // catch below turns that into a null result.
            user.token = obj.getString("token");
            user.userId = obj.getString("uid");
            user.userName = obj.getString("uname");
            if(obj.has("upwd") && !TextUtils.isEmpty(obj.getString("upwd"))){
                user.userPassword = obj.getString("upwd");
            }
            if(obj.has("bid") && !TextUtils.isEmpty(obj.getString("bid"))){
                user.bindId = obj.getString("bid");
            }
            // Normalisation: "6", "0", an empty value or a missing key all become BIND_TYPE_FOUR
            // ("4"), and any other value, e.g. "1", is kept. So an account from this parser never
            // has bind type "0".
            if(obj.has("btype") && !TextUtils.isEmpty(obj.getString("btype"))){
                user.bindType = obj.getString("btype");
                if(user.bindType.equals("6") || user.bindType.equals("0")){
                    user.bindType = AccountBindManager.BIND_TYPE_FOUR;
                }
            }else{
                user.bindType = AccountBindManager.BIND_TYPE_FOUR;
            }
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static UserAccount parseUserJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            UserAccount user = new UserAccount();
            JSONObject obj = new JSONObject(json);
            // Only userId and userName are required; no token is read, matching toUserJson, which
            // writes none.
            user.userId = obj.getString("userId");
            user.userName = obj.getString("userName");
            if (obj.has("userPassword") && !TextUtils.isEmpty(obj.getString("userPassword"))) {
                user.userPassword = obj.getString("userPassword");
            }
            if (obj.has("bindId") && !TextUtils.isEmpty(obj.getString("bindId"))) {
                user.bindId = obj.getString("bindId");
            }
            if (obj.has("bindType") && !TextUtils.isEmpty(obj.getString("bindType"))) {
                // Unlike parseTokenJson, the stored value is taken without normalisation; if it is
                // absent the field stays "0".
                user.bindType = obj.getString("bindType");
            }
            if (obj.has("fbName") && !TextUtils.isEmpty(obj.getString("fbName"))) {
                user.fbName = obj.getString("fbName");
            }
            if (obj.has("fbPicture") && !TextUtils.isEmpty(obj.getString("fbPicture"))) {
                user.fbPicture = obj.getString("fbPicture");
            }
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUserId(){
        return userId;
    }

    public void setUserId(String uId){
        userId = uId;
    }

    public String getToken(){
        return token;
    }

    public void setToken(String tk){
        token = tk;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    /**
     * Writes the visitor-record shape that parseUserJson reads back. Optional fields with empty
     * values are left out, and bind type "0" is dropped so it reads back as the default "0".
     * Returns an empty string if building the JSON fails.
     */
    public String toUserJson(){
        try {
            JSONObject obj = new JSONObject();
            obj.put("userId",userId);
            obj.put("userName",userName);
            if(!TextUtils.isEmpty(userPassword)){
                obj.put("userPassword",userPassword);
            }
            if(!TextUtils.isEmpty(bindId)){
                obj.put("bindId",bindId);
            }
            if(!TextUtils.isEmpty(bindType) && !bindType.equals("0")){
                obj.put("bindType",bindType);
            }
            if (!TextUtils.isEmpty(fbName)){
                obj.put("fbName",fbName);
            }
            if (!TextUtils.isEmpty(fbPicture)){
                obj.put("fbPicture",fbPicture);
            }
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Writes the shape read by parseAccountJson and posted in BindResult. Unlike toUserJson, the
     * optional keys are always written, with an empty string meaning unset. Example: bindType "0"
     * and no fbName give "bindType":"" and "fbName":"".
     */
    public String toTokenJson(){
        try {
            JSONObject obj = new JSONObject();
            obj.put("token",token);
            obj.put("userId",userId);
            obj.put("userName",userName);
            if(!TextUtils.isEmpty(bindId)){
                obj.put("bindId",bindId);
            }else{
                obj.put("bindId","");
            }
            if(!TextUtils.isEmpty(bindType) && !bindType.equals("0")){
                obj.put("bindType",bindType);
            }else{
                obj.put("bindType","");
            }
            if (!TextUtils.isEmpty(fbName)){
                obj.put("fbName",fbName);
            }else{
                obj.put("fbName","");
            }
            if (!TextUtils.isEmpty(fbPicture)){
                obj.put("fbPicture",fbPicture);
            }else{
                obj.put("fbPicture","");
            }
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getFbPicture() {
        return fbPicture;
    }

    public String getFbName() {
        return fbName;
    }

    public void setFbName(String fbName) {
        this.fbName = fbName;
    }

    public void setFbPicture(String pictureUrl){
        fbPicture = pictureUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    /**
     * Requires token, userId and userName, and copies optional keys even when empty. A round trip
     * through toTokenJson therefore turns unset fields into empty strings and bind type "0" into
     * "".
     */
    public static UserAccount parseAccountJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            UserAccount user = new UserAccount();
            JSONObject obj = new JSONObject(json);
            user.token = obj.getString("token");
            user.userId = obj.getString("userId");
            user.userName = obj.getString("userName");
            if (obj.has("bindId")) {
                user.bindId = obj.getString("bindId");
            }
            if (obj.has("bindType")) {
                user.bindType = obj.getString("bindType");
            }
            if (obj.has("fbName")) {
                user.fbName = obj.getString("fbName");
            }
            if (obj.has("fbPicture")) {
                user.fbPicture = obj.getString("fbPicture");
            }
            return user;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setUserPassword(String password){
        userPassword = password;
    }

    public void setUserName(String username){
        userName = username;
    }


}

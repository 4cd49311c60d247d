/*
 * Singleton entry point for push. fetchToken starts an asynchronous FCM token request, and
 * FcmTokenListener later posts its result on the Bus; handleIntent copies push extras from a
 * notification-tap Intent into the SDK as a JSON string. The static log is also used by
 * FcmTokenListener and TNFCMMessagingService.
 */
package com.fennotix.sdk.us.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.fennotix.sdk.framework.log.LogFactory;
import com.fennotix.sdk.framework.log.TNLog;
import com.fennotix.sdk.us.core.TinySdkImpl;

import org.json.JSONObject;

/**
 * @description: 推送管理类
 */

public class PushManager {
    private static final String MODULE_TAG = "push";
    public static TNLog log = LogFactory.getLog(MODULE_TAG,true);
    private static final String PREFIX_FILTER = "tiny";

    private PushManager(){}

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder{
        private static final PushManager INSTANCE = new PushManager();
    }

    public static PushManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /* 获取fcm token */
    public void fetchToken(){
        // Any exception thrown while obtaining the messaging instance or starting the request is
        // printed and swallowed, and no token is posted in that case.
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 处理用户点击通知其间的搜集
     * @param intent getIntent
     */
    public static void handleIntent(Intent intent){
        if (intent == null){
            return;
        }
        try{
            Bundle bundle = intent.getExtras();
            JSONObject jsonObject = new JSONObject();
            if (bundle != null){

                for (String key : bundle.keySet()) {
                    if (!TextUtils.isEmpty(key)){
                        // This is a substring test, not a prefix test: keys "tiny_id" and
                        // "msg_tiny" are both kept, while "from" is dropped.
                        if (key.contains(PREFIX_FILTER)){
                            Object value = bundle.get(key);
                            if (value != null){
                                jsonObject.put(key, value);
                            }
                        }
                    }
                }
                // setPushExt is called only when at least one matching non-null extra was found.
                if (jsonObject.length() > 0){
                    TinySdkImpl.setPushExt(jsonObject.toString());
                    log.print("push json --> " + jsonObject.toString());
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            log.print("handle intent exception --> " + e.toString());
        }
    }

}

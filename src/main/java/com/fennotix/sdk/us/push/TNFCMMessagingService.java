/*
 * Handles FCM service callbacks. Incoming messages are only logged (sender, data map when
 * non-empty, and notification body). A refreshed registration token is posted to the Bus as a
 * PushTokenResult, the same event FcmTokenListener posts after an explicit fetch.
 */
package com.fennotix.sdk.us.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.result.PushTokenResult;

/**
 * @Description: 一方推送服务
 */
public class TNFCMMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushManager.log.print("FCM Message onReceived --> From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            PushManager.log.print("Message data payload: " + remoteMessage.getData());

        }

        if (remoteMessage.getNotification() != null) {
            PushManager.log.print("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        PushManager.log.print("Refreshed token: " + token);
        // Unlike FcmTokenListener, no empty check is made before posting.
        Bus.getDefault().post(PushTokenResult.of(token));
    }
}

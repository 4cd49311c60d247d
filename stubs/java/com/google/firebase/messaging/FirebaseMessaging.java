// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): getToken() gives a finished
// gms Task with the registration token made once for this install (process).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Always succeeds at once here; the real Task may still be pending or fail.
     */
    public synchronized Task<String> getToken() {
        if (token == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            token = id.substring(0, 11) + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
        }
        return Tasks.forResult(token);
    }
}

// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): a data message, its sender and
// its key/value pairs; a data message has no notification part.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Always null here, unlike Firebase, which returns the notification part when one was sent.
     */
    public Notification getNotification() {
        return null;
    }

    public abstract static class Notification {
        public abstract String getBody();
    }
}

// Stand-in for Unity's com.unity3d.player.UnityPlayer: UnitySendMessage prints one line per message and keeps every
// message in MESSAGES, so the start console and tests can read what the game received; clearMessages() empties it.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    public static final List<Message> MESSAGES = new CopyOnWriteArrayList<>();

    /**
     * No game receives this here; Unity delivers the message to the named GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Message sent = new Message(gameObject, method, message);
        MESSAGES.add(sent);
        System.out.println("[Unity] " + sent);
    }

    public static void clearMessages() {
        MESSAGES.clear();
    }
}

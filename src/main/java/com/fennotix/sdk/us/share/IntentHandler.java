/*
 * Holds an incoming Intent's data URI as a string until flush() hands it to
 * TinySdkImpl.setShareExt, and shares text or a photo through FacebookManager or the system
 * chooser. handleIntent and flush share pendingLink under the class lock, so a link reaches
 * setShareExt once, and only if flush runs after handleIntent.
 */
package com.fennotix.sdk.us.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.pay.social.facebook.FacebookManager;

/**
 * 分享与深链：保存打开游戏的链接数据，登录后交给TinySdkImpl；分享链接和图片。
 */
public class IntentHandler {
    private static final int TYPE_FACEBOOK_REQUEST = 1;
    private static String pendingLink;

    public static synchronized void handleIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // A later intent with data overwrites a link not yet flushed; an intent without data keeps
        // it.
        if (data != null) {
            pendingLink = data.toString();
            TinySdkImpl.log.print("share link data --> " + pendingLink);
        }
    }

    public static synchronized void flush() {
        if (pendingLink != null) {
            TinySdkImpl.setShareExt(pendingLink);
            pendingLink = null;
        }
    }

    public static void shareLink(Activity activity, int postType, String postContent) {
        // postType 1 sends postContent as a Facebook game request; any other value opens the
        // chooser with it as plain text.
        if (postType == TYPE_FACEBOOK_REQUEST) {
            FacebookManager.getInstance().showGameRequest(postContent, null);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, postContent);
        activity.startActivity(Intent.createChooser(send, null));
    }

    public static void sharePhoto(Activity activity, String path) {
        FacebookManager.getInstance().sharePhoto(activity, path);
    }
}

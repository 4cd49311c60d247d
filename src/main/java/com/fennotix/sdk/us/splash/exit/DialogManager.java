/*
 * Fetches notices with GNoticeIndexRequest, using level code "1" for primary and "2" for
 * secondary. A primary request only reports its URL on the bus through GetNoticeCallback. A
 * secondary request goes to ShowNoticeCallback, which calls back into showDialog with the activity
 * captured at request time. At most one help-center dialog is held at a time.
 */
package com.fennotix.sdk.us.splash.exit;

import android.app.Activity;

import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.bind.request.GNoticeIndexRequest;

public class DialogManager {

    // 一级弹窗
    private static final String CODE_PRIMARY = "1";
    // 二级弹窗
    private static final String CODE_SECONDARY = "2";

    private HelpCenterDialog dialog;

    public void requestSecondaryPopup(Activity activity, String noticeType, String serverId, String language) {
        // 请求二级公告
        GNoticeIndexRequest request;
        // A null language selects the three-argument request constructor, so no language value is
        // sent.
        if (language == null) {
            request = new GNoticeIndexRequest(noticeType, serverId, CODE_SECONDARY);
        } else {
            request = new GNoticeIndexRequest(noticeType, serverId, CODE_SECONDARY, language);
        }
        x.http().post(request, new ShowNoticeCallback(this, activity));
    }

    public void requestPrimaryPopup(Activity activity, String noticeType, String serverId, String language) {
        // 请求一级公告
        GNoticeIndexRequest request;
        if (language == null) {
            // 语言为空
            request = new GNoticeIndexRequest(noticeType, serverId, CODE_PRIMARY);
        } else {
            request = new GNoticeIndexRequest(noticeType, serverId, CODE_PRIMARY, language);
        }
        x.http().post(request, new GetNoticeCallback(this));
    }

    /**
     * Dismisses any dialog that is still showing before creating the new one, so repeated
     * secondary requests never stack dialogs.
     */
    final void showDialog(Activity activity, String url) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialog = new HelpCenterDialog(activity, url);
        dialog.show();
    }

    /**
     * Safe to call when nothing is shown; it also drops the reference so the next showDialog
     * starts fresh.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

}

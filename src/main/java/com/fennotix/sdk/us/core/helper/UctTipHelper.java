/*
 * Shows a text sent by the server in a confirm dialog and calls the listener once the player
 * closes it. The listener is called at once instead when there is nothing to show or the dialog
 * cannot be shown.
 */
package com.fennotix.sdk.us.core.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.view.common.TNConfirmDialog;
import com.fennotix.sdk.framework.view.common.TNViewUtils;

/**
 * 初始化结束前向玩家展示服务器下发的提示(uct)，玩家关闭后回调FinishListener(只回调一次)。
 */
public class UctTipHelper {
    private final Activity activity;

    public UctTipHelper(Activity activity) {
        this.activity = activity;
    }

    public void process(String uct, boolean forced, final FinishListener listener) {
        // A one-element array lets the anonymous callback flip the flag, so a confirm and a cancel
        // together still call onFinish only once.
        final boolean[] finished = {false};
        TNConfirmDialog.ConfirmCallback close = new TNConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            private void finish() {
                if (!finished[0]) {
                    finished[0] = true;
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        };
        // An empty text or an Activity that is missing or finishing ends the process right away,
        // before this method returns.
        if (TextUtils.isEmpty(uct) || activity == null || activity.isFinishing()) {
            close.onConfirm();
            return;
        }
        try {
            TNViewUtils.showConfirmDialog(activity, uct, !forced, close);
        } catch (RuntimeException e) {
            e.printStackTrace();
            close.onConfirm();
        }
    }

    public interface FinishListener {
        void onFinish();
    }
}

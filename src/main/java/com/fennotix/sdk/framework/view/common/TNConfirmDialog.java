/*
 * Builds a confirm dialog in code on top of BaseDialog. onCreateView lays out the message and a
 * row of buttons aligned to the end, and each button dismisses the dialog before reporting which
 * one was pressed. The message, the Cancel flag and the callback are fixed at construction.
 */
package com.fennotix.sdk.framework.view.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.view.dialog.BaseDialog;

/**
 * A message with an OK button and, when showCancel is true, a Cancel button. It cannot be cancelled by the back
 * key or a touch outside: it always ends with one of the callbacks.
 */
public class TNConfirmDialog extends BaseDialog<TNConfirmDialog> {

    private final String message;
    private final boolean showCancel;
    private final ConfirmCallback callback;

    /**
     * Package-private, so only code in this package can create one.
     */
    TNConfirmDialog(Activity activity, String message, boolean showCancel, ConfirmCallback callback) {
        super(activity, false);
        this.message = message;
        this.showCancel = showCancel;
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView() {
        // Sizes go through dp(): at density 3.0 the padding is 48px and the minimum width is
        // 840px.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setMinimumWidth(dp(280));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView messageTv = new TextView(mContext);
        messageTv.setText(message);
        messageTv.setTextColor(Color.DKGRAY);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(messageTv);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad, 0, 0);
        // Cancel is added before OK, so when both show, OK is the rightmost button.
        if (showCancel) {
            buttons.addView(button(android.R.string.cancel, false));
        }
        buttons.addView(button(android.R.string.ok, true));
        root.addView(buttons);
        return root;
    }

    /**
     * Nothing to refresh between shows, since every shown value is fixed at construction.
     */
    @Override
    public void setUiBeforeShow() {
    }

    private Button button(int textId, final boolean confirm) {
        Button button = new Button(mContext);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs first; with a dismiss animation set, the callback fires before
                // the animation ends and the window actually closes.
                dismiss();
                // A null callback still lets the buttons close the dialog.
                if (callback == null) {
                    return;
                }
                if (confirm) {
                    callback.onConfirm();
                } else {
                    callback.onCancel();
                }
            }
        });
        return button;
    }

    private int dp(int value) {
        // The cast truncates toward zero: 16dp at density 1.5 gives 24px, and 8dp at density 0.75
        // gives 6px.
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}

/*
 * Shows a modal message prompt with a title, a subtitle and one confirm button that closes it and,
 * if a TipsCallback was given, calls onConfirm. The constructor is private, so callers go through
 * showTips or showTipsWithCallback, which differ only in whether a callback is passed.
 * onCreateView inflates the layout and finds the three views by resource name. setUiBeforeShow
 * then fills and wires those views, so it relies on onCreateView having run first.
 */
package com.fennotix.sdk.us.internal.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;

public class TipsDialog extends BaseDialog<TipsDialog> {
    private Button confirmButton;
    private TextView titleView;
    private TextView subtitleView;

    private String title;
    private String subtitle;
    /**
     * Package-private so ConfirmClickListener can read it; it is null when the dialog is built by
     * showTips.
     */
    TipsCallback callback;

    private TipsDialog(Activity activity, String title, String subtitle, TipsCallback callback) {
        super(activity, false);
        this.title = title;
        this.subtitle = subtitle;
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateView() {
        final int layoutID = ResUtil.getLayoutID("tn_us_tips", mContext);
        View view = LayoutInflater.from(mContext).inflate(layoutID, null);
        confirmButton = (Button) view.findViewById(ResUtil.getID("confirm_btn", mContext));
        titleView = (TextView) view.findViewById(ResUtil.getID("title_tv", mContext));
        subtitleView = (TextView) view.findViewById(ResUtil.getID("subtitle_tv", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Touching outside and the back key do nothing, so the confirm button is the only control
        // here wired to close the prompt.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // An empty or null title or subtitle leaves the layout's own text in place rather than
        // clearing it.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (!TextUtils.isEmpty(subtitle))
            subtitleView.setText(subtitle);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    public static void showTipsWithCallback(Activity activity, String title, String subtitle, TipsCallback callback) {
        TipsDialog dialog = new TipsDialog(activity, title, subtitle, callback);
        dialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    /**
     * Passes a null callback, so confirming only dismisses the dialog.
     */
    public static void showTips(Activity activity, String title, String subtitle) {
        TipsDialog dialog = new TipsDialog(activity, title, subtitle, null);
        dialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    public interface TipsCallback {
        void onConfirm();
    }
}

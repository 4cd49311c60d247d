/*
 * Shows a modal two-button prompt whose buttons report onExit or onContinue to an ExitListener and
 * then close it. The constructor is private, so showExitDialog is the entry point; it sets a
 * bounce-in, zoom-out animation with dimming and shows the dialog. onCreateView looks up the
 * layout and both button IDs by resource name through ResUtil, so those names must match the
 * resources. setUiBeforeShow wires the buttons that onCreateView assigned, so it needs
 * onCreateView to have run first.
 */
package com.fennotix.sdk.us.internal.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;

public class ExitDialog extends BaseDialog<ExitDialog> {

    private Button continueButton;
    private Button exitButton;
    /**
     * Package-private so the click handlers can read it; it may be null, which they check before
     * calling it.
     */
    ExitListener listener;

    private ExitDialog(Activity activity, ExitListener listener) {
        super(activity, false);
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateView() {
        final int layoutID = ResUtil.getLayoutID("tn_us_exit_dialog", mContext);
        View view = LayoutInflater.from(mContext).inflate(layoutID, null);
        exitButton = (Button) view.findViewById(ResUtil.getID("tn_exit_btn", mContext));
        continueButton = (Button) view.findViewById(ResUtil.getID("tn_continue_btn", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        continueButton.setOnClickListener(new ContinueClickListener(this));
        exitButton.setOnClickListener(new ExitClickListener(this));
    }

    public static void showExitDialog(Activity activity, ExitListener callback) {
        ExitDialog dialog = new ExitDialog(activity, callback);
        dialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    public interface ExitListener {
        void onExit();

        void onContinue();
    }
}

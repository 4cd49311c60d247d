/*
 * Shows an agreement dialog through which a user without a usable cached account can start as a
 * guest. submitAgreement shows a loading overlay and posts a guest registration request, and
 * AgreeDialogCallback hides the overlay and either passes the new account to
 * loginManager.onLoginSuccess or shows a tips message. The dialog cannot be cancelled by the back
 * key or by touching outside it, so it closes only through that login path or an outside dismiss.
 * Click listeners are attached to the play button, the account area and the terms and privacy
 * texts.
 */
package com.fennotix.sdk.us.account.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.utils.AppUtils;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.view.loading.AVLoadingIndicatorView;
import com.fennotix.sdk.framework.view.loading.indicators.BallClipRotatePulseIndicator;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.us.internal.dialog.TipsDialog;
import com.fennotix.sdk.us.bind.request.YkRegRequest;

public class AgreeDialog extends BaseDialog<AgreeDialog> {

    private RelativeLayout loadingLayout;
    private AVLoadingIndicatorView loadingIndicator;
    private RelativeLayout accountLayout;
    private TextView userServiceText;
    private TextView privacyPolicyText;
    private TextView titleText;
    private Button playButton;

    /**
     * Package-visible so AgreeDialogCallback can hand a registered account to the manager.
     */
    AccountLoginManager loginManager;

    public AgreeDialog(Activity activity, AccountLoginManager loginManager) {
        super(activity, false);
        this.loginManager = loginManager;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateView() {
        // Views are found by name through ResUtil, so the layout must contain play_btn,
        // account_rl, loadingRl, loading_avi, title_tv, user_service_tv and privacy_policy_tv. A
        // missing id leaves its field null, and setUiBeforeShow then throws when it uses that
        // field.
        final View view = LayoutInflater.from(this.mContext).inflate(
                ResUtil.getLayoutID("tn_us_agree_dialog", this.mContext), null);

        playButton = (Button) view.findViewById(ResUtil.getID("play_btn", this.mContext));

        accountLayout = (RelativeLayout) view.findViewById(ResUtil.getID("account_rl", this.mContext));

        loadingLayout = (RelativeLayout) view.findViewById(ResUtil.getID("loadingRl", this.mContext));
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(ResUtil.getID("loading_avi", this.mContext));

        titleText = (TextView) view.findViewById(ResUtil.getID("title_tv", this.mContext));
        userServiceText = (TextView) view.findViewById(ResUtil.getID("user_service_tv", this.mContext));
        privacyPolicyText = (TextView) view.findViewById(ResUtil.getID("privacy_policy_tv", this.mContext));

        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // With both flags off, neither the back key nor a touch outside closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        playButton.setOnClickListener(new PlayClickListener(this));

        accountLayout.setOnClickListener(new ParentSwitchListener(this));

        loadingIndicator.setIndicatorColor(Color.parseColor("#8a8a8a"));
        loadingIndicator.setIndicator(new BallClipRotatePulseIndicator());
        // The overlay stays hidden until submitAgreement calls showLoading.
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setOnTouchListener(new ParentTouchBlockListener(this));

        // set welcome message
        titleText.setText(this.mContext.getString(ResUtil.getStringID("tn_agree_welcome_1", this.mContext))
                + AppUtils.getAppName() + this.mContext.getString(ResUtil.getStringID("tn_agree_welcome_2", this.mContext)));

        // set terms of service
        userServiceText.setOnClickListener(new TermsClickListener(this));

        // set privacy policy
        privacyPolicyText.setOnClickListener(new PrivacyPolicyClickListener(this));
    }

    /**
     * Show loading layout
     */
    private void showLoading() {
        this.loadingIndicator.show();
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Post guest registration request to server
     */
    final void submitAgreement() {
        // show loading indicator
        this.showLoading();

        // The overlay stays visible until AgreeDialogCallback calls hideLoading, on success and on
        // error alike.
        final YkRegRequest request = new YkRegRequest();
        x.http().post(request, new AgreeDialogCallback(this));
    }

    final void hideLoading() {
        this.loadingIndicator.hide();
        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 打开网络链接
     */
    final void openUrl(String url) {
        // Any exception, such as no installed app being able to view the URI, is caught and
        // printed, so the dialog stays open.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showDialogMessage(String message) {
        // mContext is cast to Activity, so the dialog must be built with an activity, which the
        // constructor already requires.
        TipsDialog.showTips((Activity) this.mContext, this.mContext.getString(ResUtil.getStringID("tn_login_account", this.mContext)), message);
    }
}

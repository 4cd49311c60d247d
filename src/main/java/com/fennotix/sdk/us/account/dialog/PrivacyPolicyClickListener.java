/*
 * Reports code 123, then opens the privacy policy through AgreeDialog.openUrl, using the
 * SessionStore URL when one is set and otherwise the tn_privacy_policy_url string resource.
 */
package com.fennotix.sdk.us.account.dialog;

import android.text.TextUtils;
import android.view.View;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.retry.RetryLauncher;

class PrivacyPolicyClickListener implements View.OnClickListener {

    final AgreeDialog parent;

    PrivacyPolicyClickListener(AgreeDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        RetryLauncher.launch(123);
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the bundled
        // resource URL.
        if (!TextUtils.isEmpty(SessionStore.getPrivacyUrl())) {
            parent.openUrl(SessionStore.getPrivacyUrl());
        } else {
            parent.openUrl(parent.mContext.getString(ResUtil.getStringID("tn_privacy_policy_url", parent.mContext)));
        }
    }
}

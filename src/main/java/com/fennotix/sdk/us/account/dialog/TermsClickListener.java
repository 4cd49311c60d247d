/*
 * Reports code 122, then opens the user terms through AgreeDialog.openUrl, using the SessionStore
 * URL when one is set and otherwise the tn_user_terms_url string resource.
 */
package com.fennotix.sdk.us.account.dialog;

import android.text.TextUtils;
import android.view.View;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.us.core.SessionStore;
import com.fennotix.sdk.us.retry.RetryLauncher;

class TermsClickListener implements View.OnClickListener {

    final AgreeDialog parent;

    TermsClickListener(AgreeDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        RetryLauncher.launch(122);
        // Both null and an empty string count as unset here, so either one falls back to the
        // resource URL.
        if (!TextUtils.isEmpty(SessionStore.getTermsUrl())) {
            parent.openUrl(SessionStore.getTermsUrl());
        } else {
            parent.openUrl(parent.mContext.getString(ResUtil.getStringID("tn_user_terms_url", parent.mContext)));
        }
    }
}

/*
 * Maps share dialog outcomes onto ShareResult posts. Success posts the default result, cancel
 * posts code 10006, and error posts code 10005.
 */
package com.fennotix.sdk.us.pay.social.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.us.result.ShareResult;

class ShareCallback implements FacebookCallback<Sharer.Result> {
  final FacebookManager manager;

  ShareCallback(FacebookManager manager) {
    this.manager = manager;
  }

  @Override public void onSuccess(Sharer.Result result) {
    Bus.getDefault().post(ShareResult.ofDefault());
  }

  @Override public void onCancel() {
    Bus.getDefault().post(ShareResult.ofCode(10006,"user cancel."));
  }

  @Override public void onError(FacebookException error) {
    // FacebookManager.sharePhoto also posts 10005 for local failures. Only the message text, which
    // here starts with "facebook error.", tells the two cases apart.
    Bus.getDefault().post(ShareResult.ofCode(10005,"facebook error."+error.toString()));
  }
}

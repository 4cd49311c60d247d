/*
 * Receives game request dialog outcomes. All three handlers are empty, so success, cancel and
 * error are dropped and nothing is posted on the Bus.
 */
package com.fennotix.sdk.us.pay.social.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

class GameRequestCallback implements FacebookCallback<GameRequestDialog.Result> {
  final FacebookManager manager;

  GameRequestCallback(FacebookManager manager) {
    this.manager = manager;
  }

  @Override public void onSuccess(GameRequestDialog.Result result) {
  }

  @Override public void onCancel() {
  }

  @Override public void onError(FacebookException error) {
  }
}

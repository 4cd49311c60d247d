/*
 * Turns Facebook login results into Bus events. Cancel and error post a SocialEvent of that type
 * at once, with the error text as message. Success posts nothing directly.
 */
package com.fennotix.sdk.us.pay.social.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.fennotix.sdk.framework.xbus.Bus;

class LoginCallback implements FacebookCallback<LoginResult> {
  final FacebookManager manager;

  LoginCallback(FacebookManager manager) {
    this.manager = manager;
  }

  /**
   * The login event comes later, from ProfileRequestCallback. If no profile is loaded yet,
   * fetchProfile returns and ProfileChangeTracker triggers the fetch once the profile arrives.
   */
  @Override public void onSuccess(LoginResult loginResult) {
    manager.fetchProfile();
  }

  @Override public void onCancel() {
    Bus.getDefault().post(new SocialEvent(SocialEvent.TYPE_CANCEL));
  }

  @Override public void onError(FacebookException error) {
    Bus.getDefault().post(new SocialEvent(SocialEvent.TYPE_ERROR, error.toString()));
  }
}

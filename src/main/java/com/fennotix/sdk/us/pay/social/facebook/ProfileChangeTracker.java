/*
 * Re-runs the profile fetch on every change of the current Facebook profile. When the profile is
 * cleared, fetchProfile finds none and posts nothing.
 */
package com.fennotix.sdk.us.pay.social.facebook;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class ProfileChangeTracker extends ProfileTracker {
  final FacebookManager manager;
  ProfileChangeTracker(FacebookManager manager) {
    this.manager = manager;
  }

  @Override protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
    manager.fetchProfile();
  }
}

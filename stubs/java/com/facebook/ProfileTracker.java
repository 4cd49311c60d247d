// Stand-in for the Facebook SDK (com.facebook.ProfileTracker): the base of the tree's profile tracker.
// The stand-in login sets the profile before its callback runs, so no change is reported to trackers.
package com.facebook;

public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
    }
}

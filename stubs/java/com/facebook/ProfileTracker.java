// Stand-in for the Facebook SDK (com.facebook.ProfileTracker): tracks from construction until stopTracking().
// The stand-in login sets the profile before its callback runs, so no change is reported to trackers.
package com.facebook;

public abstract class ProfileTracker {
    private boolean tracking;

    public ProfileTracker() {
        tracking = true;
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        tracking = false;
    }

    public boolean isTracking() {
        return tracking;
    }
}

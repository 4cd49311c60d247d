// Stand-in for the Facebook SDK (com.facebook.AccessTokenTracker): the tree only declares a field of this type.
package com.facebook;

public abstract class AccessTokenTracker {
}

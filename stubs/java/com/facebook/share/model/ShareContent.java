// Stand-in for the Facebook SDK (com.facebook.share.model.ShareContent): what a ShareDialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
    /** The reason this content cannot be shared, or null. */
    public abstract String validate();
}

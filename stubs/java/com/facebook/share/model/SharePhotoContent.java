// Stand-in for the Facebook SDK (com.facebook.share.model.SharePhotoContent): photos to share; like the real SDK it is
// invalid without a photo or with a photo that has no bitmap.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        this.photos = Collections.unmodifiableList(new ArrayList<SharePhoto>(builder.photos));
    }

    @Override
    public String validate() {
        if (photos.isEmpty()) {
            return "Must specify at least one Photo in SharePhotoContent.";
        }
        for (SharePhoto photo : photos) {
            if (photo == null || photo.getBitmap() == null) {
                return "Cannot share a photo without a Bitmap.";
            }
        }
        return null;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}

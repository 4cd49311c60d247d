// Stand-in for the Facebook SDK (com.facebook.share.model.SharePhotoContent): photos to share; invalid without a photo
// or with a photo that has no bitmap.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        this.photos = Collections.unmodifiableList(new ArrayList<SharePhoto>(builder.photos));
    }

    /**
     * The SDK's SharePhotoContent has no validate; here, no photos or a bitmap-less photo gives a
     * message.
     */
    @Override
    public String validate() {
        if (photos.isEmpty()) {
            return "no photo to share";
        }
        for (SharePhoto photo : photos) {
            if (photo == null || photo.getBitmap() == null) {
                return "a photo to share has no picture";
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

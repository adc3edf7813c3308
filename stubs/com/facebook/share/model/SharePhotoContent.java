// Stand-in for the Facebook SDK's SharePhotoContent (not served by any registry).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(ShareHashtag shareHashtag, List<SharePhoto> photos) {
        super(shareHashtag);
        this.photos = photos;
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();
        private ShareHashtag shareHashtag;

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public Builder addPhoto(SharePhoto photo) {
            // The SDK skips a null photo here; this stub adds it, so a null entry reaches
            // getPhotos.
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(shareHashtag, new ArrayList<>(photos));
        }
    }
}

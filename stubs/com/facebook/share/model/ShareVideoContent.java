/*
 * Stand-in for the Facebook SDK's ShareVideoContent (com.facebook.share.model).
 */
package com.facebook.share.model;

/**
 * Video only; the SDK's builder also takes a title, a description and a preview photo.
 */
public final class ShareVideoContent extends ShareContent {
    private final ShareVideo video;

    private ShareVideoContent(ShareVideo video) {
        this.video = video;
    }

    @Override
    public boolean canShare() {
        return video != null && video.localUrl != null;
    }

    @Override
    public String toString() {
        return "video " + (video == null ? null : video.localUrl);
    }

    public static final class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video);
        }
    }
}

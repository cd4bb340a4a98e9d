/*
 * Stand-in for Facebook's share SDK (a sign-in and social service, not rebuilt here): the link content
 * that ShareDialog hands on.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds only the URL; Facebook's class also carries a quote and a hashtag.
 */
public class ShareLinkContent {
    private final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        contentUrl = builder.contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}

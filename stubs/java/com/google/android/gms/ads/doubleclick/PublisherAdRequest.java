package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for Google Mobile Ads' banner request (an ad service): an empty request, built by
 * Builder.
 */
public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request (an ad service): an empty request, built by Builder.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

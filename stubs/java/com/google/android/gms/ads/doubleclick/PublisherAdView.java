package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view (an ad service): an empty view that sits in the
 * layout, as tall as its content, so with no ad it takes no room; loadAd fills nothing and destroy()
 * does nothing.
 */
public class PublisherAdView extends FrameLayout {

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(PublisherAdRequest adRequest) {
    }

    public void destroy() {
    }
}

/*
 * Clickable span for the why-safe screen's link. A tap opens the site address in a viewer app, and
 * the link is drawn in the underbarText colour.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class WhySafeLinkSpan extends ClickableSpan {
    final WhySafeFragment whySafeFragment;

    WhySafeLinkSpan(WhySafeFragment whySafeFragment) {
        this.whySafeFragment = whySafeFragment;
    }


    @Override
    public void onClick(View view) {

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appco.example"));
        whySafeFragment.startActivity(i);

    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Assigned before super, whose drawing applies linkColor and the underline.
        paint.linkColor = whySafeFragment.getResources().getColor(R.color.underbarText);
        super.updateDrawState(paint);
    }
}

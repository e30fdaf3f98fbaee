/*
 * Clickable span for the About screen's privacy link. A tap opens the privacy policy page in a
 * viewer app, and the link is drawn in the underbarText colour.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyLinkSpan extends ClickableSpan {
    final AboutFragment aboutFragment;

    PrivacyLinkSpan(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }


    @Override
    public void onClick(View view) {

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appco.example/privacy-policy/"));
        aboutFragment.startActivity(i);

    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Set before calling super, which paints the text in linkColor and underlines it.
        paint.linkColor = aboutFragment.getResources().getColor(R.color.underbarText);
        super.updateDrawState(paint);
    }
}

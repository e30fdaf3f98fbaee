/*
 * Clickable text span that opens a fixed web address with an ACTION_VIEW intent from the hosting
 * AboutFragment.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkSpan extends ClickableSpan {
    final AboutFragment host;

    LinkSpan(AboutFragment host) {
        this.host = host;
    }

    public void onClick(View v) {
        Intent browserIntent = new Intent(
            Intent.ACTION_VIEW, Uri.parse("http://studio.example"));
        this.host.startActivity(browserIntent);
    }

    public void updateDrawState(TextPaint tp) {
        // Set before super, which copies linkColor into the paint and underlines the text.
        tp.linkColor = this.host.getResources().getColor(R.color.underbarText);
        super.updateDrawState(tp);
    }
}

/*
 * Builds the why-safe screen. It inflates the layout, records state 17, wires the back button and
 * turns the site address inside a string resource into an underlined link that opens the site. The
 * link range depends on that resource containing the address verbatim.
 */
package com.renvelor.callvideoclown.googlelite;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class WhySafeFragment extends BaseFragment {

    ImageButton backButton;
    View.OnClickListener backClickListener = new WhySafeBackClickListener(this);

    TextView bottomText;
    String bottomString;
    int linkStart, linkEnd;
    Spannable bottomSpannable;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f17_whysafefragment, container, false);

        // 17 is the same number navigateTo uses for this screen.
        CallStateHolder.getInstance().setCallState(17);

        backButton = (ImageButton) rootView.findViewById(R.id.btn_whysafe_back);
        backButton.setOnClickListener(backClickListener);

        bottomString = getString(R.string.safe_bottom);

        linkStart = bottomString.indexOf("http://appco.example");
        // 20 is the length of the searched address, so the span covers exactly that substring:
        // found at index 5, it runs from 5 to 25.
        linkEnd = linkStart + 20;

        bottomSpannable = new SpannableString(bottomString);

        bottomSpannable.setSpan(
                new UnderlineSpan(),
                linkStart,
                linkEnd,
                0);

        // WhySafeLinkSpan opens the site when tapped and sets the link colour.
        bottomSpannable.setSpan(
                new WhySafeLinkSpan(this),
                linkStart,
                linkEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        bottomText = (TextView) rootView.findViewById(R.id.safe_bottom_text);
        bottomText.setText(bottomSpannable);
        bottomText.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the span would draw but taps would not reach it.
        bottomText.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }
}

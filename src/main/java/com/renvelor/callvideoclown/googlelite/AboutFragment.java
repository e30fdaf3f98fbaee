/*
 * Builds the About screen. It inflates the layout, records state 16, turns two site addresses
 * inside string resources into underlined tappable links, wires the back button and shows the
 * installed version name. The link spans call back into this fragment to start a viewer app. The
 * back button goes through navigateTo on the shared base class. Both span ranges depend on each
 * resource containing its address verbatim.
 */
package com.renvelor.callvideoclown.googlelite;

import android.graphics.Color;
import android.graphics.Typeface;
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

public class AboutFragment extends BaseFragment {

    TextView summaryText, centerText;
    String summaryString, centerString;
    Spannable summarySpannable, centerSpannable;
    int summaryLinkStart, summaryLinkEnd, centerLinkStart, centerLinkEnd;
    TextView versionText;

    ImageButton aboutBackButton;
    View.OnClickListener backClickListener = new AboutBackClickListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.f16_aboutfragment, container, false);

        // Stores 16, the same number navigateTo uses for this screen, in the shared call-state
        // holder.
        CallStateHolder.getInstance().setCallState(16);

        // BaseFragment.onCreate normally sets the typeface already, so this load runs only if that
        // did not happen.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/Muli-Regular.ttf");
        }

        summaryString = getString(R.string.about_us_top);
        summaryLinkStart = summaryString.indexOf("http://appco.example");
        // 20 is the length of the searched address, so the link covers exactly that substring:
        // found at index 10, the span runs from 10 to 30.
        summaryLinkEnd = summaryLinkStart + 20;

        centerString = getString(R.string.about_us_center);
        centerLinkStart = centerString.indexOf("http://appco.example/privacy-policy/");
        // 36 is the length of the privacy address, so the span ends just after its last character.
        centerLinkEnd = centerLinkStart + 36;

        //-------------------------------------------------------------------------------------------------
        summarySpannable = new SpannableString(summaryString);

        summarySpannable.setSpan(
                new UnderlineSpan(),
                summaryLinkStart,
                summaryLinkEnd,
                0);

        // Attaches a LinkSpan over the same range, so taps on the underlined text are handed to
        // it.
        summarySpannable.setSpan(
                new LinkSpan(this),
                summaryLinkStart,
                summaryLinkEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //-------------------------------------------------------------------------------------------------
        centerSpannable = new SpannableString(centerString);

        centerSpannable.setSpan(
                new UnderlineSpan(),
                centerLinkStart,
                centerLinkEnd,
                0);

        // PrivacyLinkSpan opens the privacy page when tapped and sets the link colour.
        centerSpannable.setSpan(
                new PrivacyLinkSpan(this),
                centerLinkStart,
                centerLinkEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //-------------------------------------------------------------------------------------------------

        summaryText = (TextView) rootView.findViewById(R.id.aboutus_sum_text);
        summaryText.setText(summarySpannable);
        // A transparent highlight, so tapping a link leaves no highlight box.
        summaryText.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod routes touches to the clickable spans; without it the links would
        // draw but not respond.
        summaryText.setMovementMethod(LinkMovementMethod.getInstance());

        centerText = (TextView) rootView.findViewById(R.id.aboutus_center_text);
        centerText.setText(centerSpannable);
        centerText.setHighlightColor(Color.TRANSPARENT);
        centerText.setMovementMethod(LinkMovementMethod.getInstance());
        //-------------------------------------------------------------------------------------------------

        aboutBackButton = (ImageButton) rootView.findViewById(R.id.btn_aboutus_back);
        aboutBackButton.setOnClickListener(backClickListener);

        // The package lookup declares a checked exception. Catching it lets the screen still
        // return, with no version shown.
        try {

            // Builds "v " followed by the manifest's version name, for example "v 1.2".
            String version = "v " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

            versionText = (TextView) rootView.findViewById(R.id.aboutus_version);
            versionText.setText(version);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }
}

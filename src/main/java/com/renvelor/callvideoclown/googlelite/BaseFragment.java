package com.renvelor.callvideoclown.googlelite;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

public class BaseFragment extends b.h.a.g {
    View rootView;
    Typeface typeface;
    int enterAnim, exitAnim;
    b.h.a.g currentFragment;

    /**
     * Page numbers match the call states the pages set. A number with no case keeps the previously
     * chosen fragment.
     */
    public void navigateTo(int page, boolean animLeft) {
        switch (page) {
            case 1:
                currentFragment = new MainFragment();
                break;
            case 2:
                currentFragment = new AlarmListFragment();
                break;
            case 3:
                currentFragment = new ReserveFragment();
                break;
            case 11:
                currentFragment = new ParentsFragment();
                break;
            case 12:
                currentFragment = new VideoRecordingFragment();
                break;

            case 16:
                currentFragment = new AboutFragment();
                break;
            case 17:
                currentFragment = new WhySafeFragment();
                break;
            case 18:
                currentFragment = new MoreAppsFragment();
                break;
        }

        // True brings the new page in from the right and sends the old one out to the left. False
        // does the reverse.
        if (animLeft) {
            enterAnim = R.anim.enter_from_right;
            exitAnim = R.anim.exit_to_left;
        } else {
            enterAnim = R.anim.enter_from_left;
            exitAnim = R.anim.exit_to_right;
        }

        b.h.a.z transaction = o().a();
        transaction.a(enterAnim, exitAnim);
        transaction.a(R.id.fragmentContainer, currentFragment);
        transaction.a();
    }

    @Override
    public void c(Bundle savedInstanceState) {

        // Loaded only when absent and before super, so AboutFragment's own check finds it already
        // set.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(d().getAssets(), "font/Muli-Regular.ttf");
        }

        super.c(savedInstanceState);
    }
}

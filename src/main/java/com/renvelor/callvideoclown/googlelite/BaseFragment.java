/*
 * Common base for the app's screens. It holds the root view and a font, and provides navigateTo,
 * which turns a page number into a new fragment and swaps it into the fragment container with a
 * slide animation.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

public class BaseFragment extends Fragment {
    View rootView;
    Typeface typeface;
    int enterAnim, exitAnim;
    Fragment currentFragment;

    /**
     * Page numbers: 1 main, 2 alarm list, 3 reserve, 11 parents, 12 video recording, 16 about, 17
     * why safe, 18 more apps. Any other number leaves currentFragment as it was, so callers must
     * pass a listed page.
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

        // animLeft true slides the new screen in from the right and the old one out to the left.
        // False does the reverse, which the back buttons use.
        if (animLeft) {
            enterAnim = R.anim.enter_from_right;
            exitAnim = R.anim.exit_to_left;
        } else {
            enterAnim = R.anim.enter_from_left;
            exitAnim = R.anim.exit_to_right;
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        // replace takes the current fragment out of the container, so this screen is removed by
        // the swap.
        transaction.replace(R.id.fragmentContainer, currentFragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Each new fragment instance starts with a null typeface, so the font asset is loaded here
        // once per screen.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/Muli-Regular.ttf");
        }

        super.onCreate(savedInstanceState);
    }
}

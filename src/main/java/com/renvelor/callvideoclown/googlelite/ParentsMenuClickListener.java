/*
 * Routes clicks on the parents screen by view id. Back and the info buttons change page through
 * navigateTo, the three tab buttons call switchTab, and the other ids open dialogs, the episode or
 * the privacy policy. The purchase buttons read InAppManager statuses, which must already have
 * been set by initialize.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.view.View;

import com.renvelor.callvideoclown.googlelite.Popup.DialogAllEpisodes;

class ParentsMenuClickListener implements View.OnClickListener
{
    /**
     * The fragment used for navigation, tab switching and starting dialogs.
     */
    final ParentsFragment screen;

    ParentsMenuClickListener(ParentsFragment instance)
    {
        screen = instance;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_parents_back:
                // While selectionModeActive is set, back, settings and personalize do nothing, but
                // recordings stays reachable.
                if (!ParentsFragment.selectionModeActive)
                    screen.navigateTo(1, false);
                break;
            case R.id.btn_parents_settings:
                if (!ParentsFragment.selectionModeActive)
                    ParentsFragment.switchTab(screen, ParentsFragment.settingsTab);
                break;
            case R.id.btn_parents_recordings:
                ParentsFragment.switchTab(screen, ParentsFragment.recordingsTab);
                break;
            case R.id.btn_parents_personalize:
                if (!ParentsFragment.selectionModeActive)
                    ParentsFragment.switchTab(screen, ParentsFragment.personalizeTab);
                break;

            // The Dialog opens only when recording is enabled and the don't-show flag is off;
            // otherwise the click does nothing.
            case R.id.swc_parents_record:
                if (AppState.getInstance().recordEnabled != true || AppState.getInstance().dontShow == true)
                {
                }
                else
                {
                    Intent intent = new Intent(screen.getActivity(), Dialog.class);
                    screen.startActivity(intent);
                }

                break;
            case R.id.btn_parents_ringtone:
                Intent ringIntent = new Intent(screen.getActivity(), DialogRingtone.class);
                screen.startActivity(ringIntent);
                break;
            // The play icon, the episode image and the episode button all open the episode.
            case R.id.personalize_episode_play:
                screen.openEpisode();
                break;
            case R.id.personalize_episode_img:
                screen.openEpisode();
                break;
            case R.id.layout_episode_btn:
                screen.openEpisode();
                break;
            // Only "NO" opens the premium dialog; a null status would throw here.
            case R.id.personalize_premium_btn:
                if (InAppManager.getInstance(screen.getContext()).getItemStatus().equals("NO"))
                {
                    Intent premiumIntent = new Intent(screen.getActivity(), DialogPremium.class);
                    screen.startActivity(premiumIntent);
                }

                break;
            // The all-episodes dialog opens only when that status is "NO" and episodes III and IV
            // are not both "YES". For example, with III "YES", IV "NO" and all-episodes "NO" it
            // opens.
            case R.id.personalize_allepisode_btn:
                if (InAppManager.getInstance(screen.getContext()).getAllEpisodesStatus().equals("YES")) {

                } else {
                    if (InAppManager.getInstance(screen.getContext()).getEpisodeIIIStatus().equals("YES") && InAppManager.getInstance(screen.getContext()).getEpisodeIVStatus().equals("YES"))
                    {

                    }
                    else {
                        if (InAppManager.getInstance(screen.getContext()).getAllEpisodesStatus().equals("NO")) {
                            Intent allepisodeIntent = new Intent(screen.getActivity(), DialogAllEpisodes.class);
                            screen.startActivity(allepisodeIntent);
                        }
                    }
                }

                break;
            case R.id.btn_parents_whysafe:
                screen.navigateTo(17, true);
                break;
            case R.id.btn_parents_aboutus:
                screen.navigateTo(16, true);
                break;
            case R.id.btn_parents_moreapps:
                screen.navigateTo(18, true);
                break;
            case R.id.btn_parents_privacy:
                screen.openPrivacyPolicy();
                break;
            default:
                break;
        }
    }
}

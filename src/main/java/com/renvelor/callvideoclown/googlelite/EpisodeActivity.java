package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renvelor.callvideoclown.googlelite.Popup.DialogPreview;
import com.renvelor.callvideoclown.googlelite.Popup.PopupDialog;
import com.renvelor.callvideoclown.googlelite.util.PrefsHelper;
import com.renvelor.callvideoclown.googlelite.util.S3Downloader;

import java.io.File;

/**
 * Activity that lists the video episodes and lets the user pick, preview or download one.
 */
public class EpisodeActivity extends Activity {
    /**
     * Index of the episode last clicked by the user. 0 until an episode has been clicked.
     */
    public static int currentEpisode;
    /**
     * Flag, if the activity is executing at the time.
     */
    static boolean active = false;

    /**
     * Total amount of episode videos.
     */
    int episodeCount = 0;
    /**
     * Number of circular progress bars.
     */
    int progressBarCount = 0;

    /**
     * Dialog box asking to download episode 2.
     */
    PopupDialog downloadIiDialog;
    /**
     * Dialog box asking to download episode 3.
     */
    PopupDialog downloadIiiDialog;
    /**
     * Dialog box asking to download episode 4.
     */
    PopupDialog downloadIvDialog;

	private Handler handler = new Handler();
    /**
     * OnClickListener to download episode 2.
     */
	View.OnClickListener downloadIiListener = new DownloadEpisode2ClickListener(this);
    /**
     * OnClickListener to download episode 3.
     */
	View.OnClickListener downloadIiiListener = new DownloadEpisode3ClickListener(this);
    /**
     * OnClickListener to download episode 4.
     */
	View.OnClickListener downloadIvListener = new DownloadEpisode4ClickListener(this);
	
	ImageButton closeButton;
	LinearLayout originalButton;
	LinearLayout offSeasonButton;
	LinearLayout niceButton;
	LinearLayout naughtyButton;
	
	ImageView thumbnail0;
	ImageView thumbnail1;
	ImageView thumbnail2;
	ImageView thumbnail3;
	ImageView[] thumbnails;
	ImageView[] checkIcons;
	ImageView[] stateIcons;
	ProgressBar[] progressBars;

	View.OnClickListener episodeClickListener = new EpisodeClickListener(this);

	/**
     * Episode names, loaded from resources.
     */
	String[] episodeNames;
    /**
     * Video file names of the episodes, loaded from resources.
     */
	String[] videoFiles;

	boolean waitingForDownload = false;

    /**
     * Open the main activity
     */
	final void returnToMain() {
        // Cleared before leaving so a later onStart sees the activity as newly shown and sets the
        // flag again.
        EpisodeActivity.active = false;
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

	/**
	 * Finds views and loads the episode arrays; must run after setContentView. Views are looked up
	 * by generated ids "episode_<i>_thumbnail", "episode_<i>_state_icon", "episode_<i>_check" and
	 * "circle_<i>_progress_bar". The layout therefore needs one of each for every index below the
	 * episode_list length. getIdentifier returns 0 for a missing name, which leaves a null entry.
	 */
	private void initViews() {

		closeButton = (ImageButton) findViewById(R.id.episode_close_btn);
		closeButton.setOnClickListener(episodeClickListener);
		originalButton = (LinearLayout) findViewById(R.id.episode_original_btn);
		originalButton.setOnClickListener(episodeClickListener);
		offSeasonButton = (LinearLayout) findViewById(R.id.episode_off_season_btn);
		offSeasonButton.setOnClickListener(episodeClickListener);
		niceButton = (LinearLayout) findViewById(R.id.episode_nice_btn);
		niceButton.setOnClickListener(episodeClickListener);
		naughtyButton = (LinearLayout) findViewById(R.id.episode_naughty_btn);
		naughtyButton.setOnClickListener(episodeClickListener);

		thumbnail0 = (ImageView) findViewById(R.id.episode_0_thumbnail);
		thumbnail0.setOnClickListener(episodeClickListener);
		thumbnail1 = (ImageView) findViewById(R.id.episode_1_thumbnail);
		thumbnail1.setOnClickListener(episodeClickListener);
		thumbnail2 = (ImageView) findViewById(R.id.episode_2_thumbnail);
		thumbnail2.setOnClickListener(episodeClickListener);
		thumbnail3 = (ImageView) findViewById(R.id.episode_3_thumbnail);
		thumbnail3.setOnClickListener(episodeClickListener);

		episodeNames = getResources().getStringArray(R.array.episode_list);
		episodeCount = episodeNames.length;
		// One progress bar per episode, so both counts follow the episode_list length.
		progressBarCount = episodeNames.length;
		
		// Read by the same index as episodeNames, so s3_video_list needs at least as many entries.
		videoFiles = getResources().getStringArray(R.array.s3_video_list);
		thumbnails = new ImageView[episodeCount];
		for (int i = 0; i < episodeCount; i++) {
			String id = "episode_" + i + "_thumbnail";
			int resID = getResources().getIdentifier(id, "id", getPackageName());
			thumbnails[i] = (ImageView) findViewById(resID);
		}

		stateIcons = new ImageView[episodeCount];
		for (int i = 0; i < episodeCount; i++) {
			String id = "episode_" + i + "_state_icon";
			int resID = getResources().getIdentifier(id, "id", getPackageName());
			stateIcons[i] = (ImageView) findViewById(resID);
		}
		
		progressBars = new ProgressBar[progressBarCount];
		for (int i = 0; i < progressBarCount; i++) {
			String id = "circle_" + i + "_progress_bar";
			int resID = getResources().getIdentifier(id, "id", getPackageName());
			progressBars[i] = (ProgressBar) findViewById(resID);
		}
		
        checkIcons = new ImageView[episodeCount];
        for (int i = 0; i < episodeCount; i++) {
            String id = "episode_" + i + "_check";
            int resID = getResources().getIdentifier(id, "id", getPackageName());
            checkIcons[i] = (ImageView) findViewById(resID);
        }

	}

    /**
     * Override function, called on instantiated.
     * @param savedInstanceState
     * previously saved state of the activity, or null
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_episodes);
		// Keeps the screen on while the page is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		downloadIiDialog = new PopupDialog(this, "Download Episode II? \n11.7mb",
				downloadIiListener);
		downloadIiiDialog = new PopupDialog(this, "Download Episode III? \n10.7mb",
				downloadIiiListener);
		downloadIvDialog = new PopupDialog(this, "Download Episode IV? \n21.1mb",
				downloadIvListener);
		initViews();
	}

    /**
	 * Override function that finish the activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        finish();

	}

    /**
     * Override entry point for key events.
     * [onKeyDown] is called when a key press event occurs.
     * @param keyCode this is the code for the pressed key
     * @param event
     * @return the result of the superclass handler
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is empty, so back never finishes this activity; it only brings
        // MainActivity to the front.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
        }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	* Called as part of the activity lifecycle when an activity is going into the foreground and becomes active.	
	*/
	@Override
	protected void onResume() {

		super.onResume();
        Log.e("EpisodeActivity", "onResume");
		// Runs before updateStateIcons, which reads purchase statuses from this same instance.
		InAppManager.getInstance(this).initialize();
		updateCheckmarks();
		updateStateIcons();
		refreshDownloads();
	}

    /**
	 * Called as part of the activity lifecycle when the activity becomes visible; marks it as active.
	*/
	@Override
	protected void onStart() {
		super.onStart();
        if (!EpisodeActivity.active)
		    EpisodeActivity.active = true;
	}

    /**
     * The effect of user selecting the episode.
     * @param episode the index of the episode user selected
     */
	final void selectEpisode(int episode) {
		// Selecting the index S3Downloader.selectedIndex holds does nothing.
		if (S3Downloader.selectedIndex == episode)
			return;
		
		// Episode 0 is stored without a file check. Any other episode is stored only once its
		// video exists; otherwise its preview opens and the stored choice stays unchanged.
		if (episode == 0) {
            PrefsHelper.putInt(getApplicationContext(), "EPISODE_KEY", episode);
			updateCheckmarks();
		} else {
			// Videos live in the app's internal files directory, named by s3_video_list.
			File video = new File(getFilesDir() + "/", videoFiles[episode]);
			if (!video.exists()) {
				openPreview(episode);
			} else {
                PrefsHelper.putInt(getApplicationContext(), "EPISODE_KEY", episode);
				updateCheckmarks();
			}
		}

	}
	
	private void setCurrentEpisode(int episode) {
		currentEpisode = episode;
	}
	
	private void updateStateIcons() {
		// A MULTIPLY filter with opaque white leaves every channel unchanged; for example, 0x80
		// times 0xFF/0xFF stays 0x80. This removes any tint, but only when no download is running.
		for (int i = 0; i < stateIcons.length; i++) {
			File video = new File(getFilesDir() + "/", videoFiles[i]);
			if (video.exists()) {
				if (!S3Downloader.downloading) {
					thumbnails[i].setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				}
				stateIcons[i].setVisibility(View.GONE);
			}
		}
		
		// Indexes 2 and 3 are episodes III and IV. They show the download arrow when bought alone
		// or through the all-episodes purchase. For an episode whose video exists, the icon is
		// already hidden.
		if (InAppManager.getInstance(this).getEpisodeIIIStatus().equals("YES") || 
				InAppManager.getInstance(this).getAllEpisodesStatus().equals("YES")) {
			stateIcons[2].setImageResource(R.drawable.btn_personalize_video_download_arrow);
		}
		
		if (InAppManager.getInstance(this).getEpisodeIVStatus().equals("YES") || 
				InAppManager.getInstance(this).getAllEpisodesStatus().equals("YES")) {
			stateIcons[3].setImageResource(R.drawable.btn_personalize_video_download_arrow);
		}
	}

    /**
     * Runs the download status task on a background thread.
     */
	void refreshDownloads() {
		// Starts a new thread on every call: from onResume and after each download starts.
		new Thread(new DownloadWaitRunnable(this)).start();
	}

    /**
     * Detail page for the selected episode
     * @param episode the index of the episode
     */
	final void openPreview(int episode) {
        // DialogPreview receives the episode index under the "preview" extra.
        Intent i = new Intent(getApplicationContext(), DialogPreview.class);
        i.putExtra("preview", episode);
        startActivity(i);
	}

    /**
     * Shows the check mark of the episode stored as selected and hides the others.
     */
	final void updateCheckmarks() {
        for (int i = 0; i < episodeCount; i++) {
            // Only the stored index gets a check. A stored value outside 0..episodeCount-1 shows
            // none.
            if (PrefsHelper.getInt(this, "EPISODE_KEY") == i) {
                checkIcons[i].setVisibility(View.VISIBLE);
            } else {
                checkIcons[i].setVisibility(View.GONE);
            }
        }

	}

    /**
     * To judge whether the video could be downloaded according to the Internet signal.
     * @param episode the index of the episode
     */
	private void downloadEpisode(int episode) {
        // Wi-Fi is checked before mobile. Either connection starts the same download, and with
        // neither the episode's icon switches to the no-internet image.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without a radio of a type return null for it
        if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            S3Downloader.getInstance(this).download(episode);
            refreshDownloads();
        } else if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED){
            S3Downloader.getInstance(this).download(episode);
            refreshDownloads();
        }
        else {
            stateIcons[episode].setImageResource(R.drawable.f11_btn_personalize_video_internet);
            Toast.makeText(this.getApplicationContext(), "Network None", Toast.LENGTH_LONG).show();
        }
	}

    /**
     * Downloads the episode if its video is missing, otherwise opens its preview.
     * @param episode the index of the episode
     *
     */
	final void onEpisodeClicked(int episode) {
		
		// Clicks are ignored while any download is running, so only one runs at a time.
		if (S3Downloader.downloading)
			return;

		File video = new File(getFilesDir() + "/", videoFiles[episode]);
		if (!video.exists()) {
			downloadEpisode(episode);
		} else {
			openPreview(episode);
		}
		
		// Recorded in every case: download started, no network, or preview opened.
		setCurrentEpisode(episode);
	}
	
	/**
	 * Empty on purpose; back is handled in onKeyDown.
	 */
	@Override
	public void onBackPressed() {
		
	}
}

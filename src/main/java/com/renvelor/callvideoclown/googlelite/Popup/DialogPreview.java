/*
 * Shows a popup that plays a bundled preview clip for one of four episodes (index 0 to 3). It lets
 * the user page between them and, for each one, shows either a free select/download control or a
 * purchase panel. currentEpisode comes from the launching intent and indexes parallel resource
 * arrays; each loadEpisodeVideo call feeds it through updateButtons, refreshDownloadState and
 * updateTitles. Downloads go through the shared S3Downloader, and while it works on the shown
 * episode a spinner appears and a delayed task starts a waiting thread. The chosen episode is
 * saved under EPISODE_KEY with PrefsHelper, and purchases go through the shared BillingHelper.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.renvelor.callvideoclown.googlelite.InAppManager;
import com.renvelor.callvideoclown.googlelite.R;
import com.renvelor.callvideoclown.googlelite.util.PrefsHelper;
import com.renvelor.callvideoclown.googlelite.util.S3Downloader;
import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;

import java.io.File;

public class DialogPreview extends Activity {
	PopupDialog episode2Dialog;
	PopupDialog episode3Dialog;
	PopupDialog episode4Dialog;
	ProgressBar progressBar;
	LinearLayout freeLayout;
	LinearLayout purchaseLayout;
	ImageButton closeButton;
	ImageButton replayButton;
	ImageButton previousButton;
	ImageButton nextButton;
	TextView titleText;
	TextView descriptionText;
	TextView purchaseText1;
	TextView purchaseText2;
	String[] s3VideoList;
	String[] previewVideoList;
	String[] inappTitleList;
	VideoView videoView;
	TextView selectedLabel;
	TextView episodeTitle;
	TextView episodeDescription;
	ImageView selectButton;
	ImageView downloadIcon;
	TextView topTitle;
	String[] episodeList;
	/**
	 * Loaded from the same array as s3VideoList, so both give the same downloaded file name for an
	 * index.
	 */
	String[] s3VideoFiles;
	BillingHelper billingHelper;
	String skuEpisode3;
	String skuEpisode4;
	/**
	 * Index of the episode on screen. The switches only handle 0 to 3, and every array lookup uses
	 * it.
	 */
	int currentEpisode = 0;
	
	int savedEpisode = 0;

	/**
	 * Field initializers run before onCreate, so these listeners exist when the dialogs and
	 * buttons are built.
	 */
	final View.OnClickListener episode2ClickListener = new DownloadEpisode2ClickListener(this);
	final View.OnClickListener episode3ClickListener = new DownloadEpisode3ClickListener(this);
	final View.OnClickListener episode4ClickListener = new DownloadEpisode4ClickListener(this);
	/**
	 * Created with no looper argument while the activity is constructed, so posted refresh tasks
	 * run on the main thread.
	 */
	final Handler handler = new Handler();

	final View.OnClickListener clickListener = new PreviewClickListener(this);

	final MediaPlayer.OnCompletionListener completionListener = new PreviewCompletionListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.preview_popup);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Get the billing helper
		billingHelper = InAppManager.getInstance(this).getBilling();

		freeLayout = (LinearLayout)findViewById(R.id.preview_free_layout);
		purchaseLayout = (LinearLayout)findViewById(R.id.preview_purchase_layout);

		closeButton = (ImageButton)findViewById(R.id.preview_popup_close);
		replayButton = (ImageButton)findViewById(R.id.preview_popup_replay);
		previousButton = (ImageButton)findViewById(R.id.preview_popup_previous);
		nextButton = (ImageButton)findViewById(R.id.preview_popup_next);

		closeButton.setOnClickListener(clickListener);
		replayButton.setOnClickListener(clickListener);
		previousButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);

		selectedLabel     = (TextView)findViewById(R.id.preview_selected_txt);
		episodeTitle      = (TextView)findViewById(R.id.preview_episode);
		episodeDescription= (TextView)findViewById(R.id.preview_episode_desc);
		titleText         = (TextView)findViewById(R.id.preview_title_txt);
		descriptionText   = (TextView)findViewById(R.id.preview_desc_txt);
		topTitle          = (TextView)findViewById(R.id.preview_top_title);

		purchaseText1 = (TextView)findViewById(R.id.preview_purchase_1);
		purchaseText2 = (TextView)findViewById(R.id.preview_purchase_2);
		purchaseText1.setOnClickListener(clickListener);
		purchaseText2.setOnClickListener(clickListener);

		selectButton = (ImageView) findViewById(R.id.preview_selected_btn);
		selectButton.setOnClickListener(clickListener);

		downloadIcon = (ImageView) findViewById(R.id.preview_download_icon);
		// The arrays must be loaded before readIntentEpisode, because loadEpisodeVideo indexes
		// them at once.
		s3VideoList = getResources().getStringArray(R.array.s3_video_list);
		previewVideoList = getResources().getStringArray(R.array.preview_video_list);
		inappTitleList = getResources().getStringArray(R.array.preview_inapp_title_list);

		videoView = (VideoView)findViewById(R.id.preview_popup_video);
		videoView.setOnCompletionListener(completionListener);

		progressBar = (ProgressBar)findViewById(R.id.preview_progress);

		episodeList = getResources().getStringArray(R.array.episode_list);
		s3VideoFiles = getResources().getStringArray(R.array.s3_video_list);
		// The dialogs must exist before any prompt can show them; each one's confirm button
		// downloads indexes 1, 2 and 3 in turn.
		episode2Dialog = new PopupDialog(DialogPreview.this, "Download Episode II? \n11.7mb", episode2ClickListener);
		episode3Dialog = new PopupDialog(DialogPreview.this, "Download Episode III? \n10.7mb", episode3ClickListener);
		episode4Dialog = new PopupDialog(DialogPreview.this, "Download Episode IV? \n21.1mb", episode4ClickListener);

		readIntentEpisode();
		// Runs again after loadEpisodeVideo, so the panels reflect the final state.
		updateButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A refresh still pending would run on this closed screen.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		InAppManager.getInstance(this).initialize();

		refreshDownloadState();
		// onStop cleared the select button's image.
		updateSelectButton(currentEpisode);
	}

	@Override
	protected void onStop() {
		super.onStop();

		selectButton.setImageDrawable(null);
	}

	/**
	 * Each call starts a new plain thread that runs DownloadWaitLoop off the main thread.
	 */
	void startBackgroundTask() {
	    new Thread(new DownloadWaitLoop(this)).start();
	}

	private void readIntentEpisode() {
		Intent intent = getIntent();
		// Falls back to episode 1 when the intent has no "preview" extra.
		currentEpisode = intent.getIntExtra("preview", 1);
		loadEpisodeVideo();
	}

	/**
	 * Episode 0 has no case, so nothing is prompted for it. Each prompt shows its dialog only
	 * while that episode's file is missing from the files directory.
	 */
	final void promptDownloadForEpisode() {
		// Prompts to download the episode
		switch(currentEpisode) {
		case 1:
			promptEpisode2Download();
			break;
		case 2:
			promptEpisode3Download();
			break;
		case 3:
			promptEpisode4Download();
			break;
		}
	}

	private void refreshDownloadState() {
		// Refresh the select buttons
		if (currentEpisode == 0) {
			showSelectButton();
		}

		for (int i=1; i<4; i++) {
			if (currentEpisode == i) {
				// Check if it is downloading for the right index
				if (S3Downloader.selectedIndex == i) {
					startLoadingAnimation();

					// Run the background task after two seconds
					handler.postDelayed(new PreviewRefreshTask(this), 2000);

					// Show the progress bar
					progressBar.setVisibility(View.VISIBLE);
				}
				else {
					showSelectButton();

					// Hide progress bar
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private void startLoadingAnimation() {
		// start animation
		final Animation rotateAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.rotate_anim);

		// The rotating download icon takes the select button's place while a download runs.
		selectButton.setVisibility(View.GONE);
		downloadIcon.setVisibility(View.VISIBLE);
		downloadIcon.startAnimation(rotateAnimation);
	}

	final void selectEpisode(int episode) {
		// Episode 0 is saved without a file check. Any other episode is saved only once its file
		// exists, and the value stored is currentEpisode.
		File file = new File(getFilesDir() + "/", s3VideoList[episode]);
		if (episode == 0) {
			// Original
			selectButton.setImageResource(R.drawable.f11_btn_personalize_video_select_y);
			PrefsHelper.putInt(this, "EPISODE_KEY", episode);
		}
		else if (file.exists()) {
			selectButton.setImageResource(R.drawable.f11_btn_personalize_video_select_y);
			PrefsHelper.putInt(this, "EPISODE_KEY", currentEpisode);
		}
		updateSelectedLabel();
	}

	final void showSelectButton() {
		selectButton.setVisibility(View.VISIBLE);
		downloadIcon.setVisibility(View.GONE);
		// Clearing the animation stops the icon from spinning once it is hidden.
		downloadIcon.setAnimation(null);
	}

	final void downloadEpisodeIfNeeded(int episodeIndex) {
		// Only one download runs at a time; a request made while S3Downloader is busy is dropped,
		// not queued.
		if (S3Downloader.downloading) {
			return;
		}

		// Only if the file does not exist
		File file = new File(getFilesDir() + "/", s3VideoFiles[episodeIndex]);
		if (!file.exists()) {
			startDownload(episodeIndex);
		}
	}

	private void promptEpisode2Download() {
		// Only if the file does not exist
		File file = new File(getFilesDir() + "/", s3VideoFiles[1]);
		if (!file.exists()) {
			episode2Dialog.show();
		}
	}

	private void promptEpisode3Download() {
		// Only if the file does not exist
		File file = new File(getFilesDir() + "/", s3VideoFiles[2]);
		if (!file.exists()) {
			episode3Dialog.show();
		}
	}

	private void promptEpisode4Download() {
		// Only if the file does not exist
		File file = new File(getFilesDir() + "/", s3VideoFiles[3]);
		if (!file.exists()) {
			episode4Dialog.show();
		}
	}

	/**
	 * Picks the button image from the saved selection and the file's presence. For example,
	 * episode 2 that is not selected and not downloaded gets the download image; episode 1 in the
	 * same state gets the free image; a downloaded but unselected episode gets gray. A selected
	 * episode whose file is missing keeps its current image.
	 */
	private void updateSelectButton(int episode) {
		File file = new File(getFilesDir() + "/", s3VideoList[episode]);
		if (episode == PrefsHelper.getInt(this, "EPISODE_KEY")) {
			// Selected Episode
			if (episode == 0) {
				// Original
				selectButton.setImageResource(R.drawable.f11_btn_personalize_video_select_y);
			}
			else if (file.exists()) {
				selectButton.setImageResource(R.drawable.f11_btn_personalize_video_select_y);
			}
		}
		else {
			// Not the selected state.
			if (file.exists()) {
				selectButton.setImageResource(R.drawable.f11_btn_personalize_video_default_gray);
			}
			else {
				if (episode == 1) {
					// Episode II
					selectButton.setImageResource(R.drawable.f11_btn_personalize_video_popup_free);
				}
				else if (episode == 0) {
					// Original
					selectButton.setImageResource(R.drawable.f11_btn_personalize_video_default_gray);
				}
				else {
					// Episode III And IV
					selectButton.setImageResource(R.drawable.btn_moreapps_download);
				}
			}
		}
		updateSelectedLabel();
	}

	boolean waitingForDownload = false;
	final BillingHelper.BillingPurchaseListener purchaseListener = new PreviewPurchaseListener(this);
	String skuAllEpisodes;
	/**
	 * Uses request code 10004. Billing errors and a wrong helper state are only logged, so the
	 * user gets no message.
	 */
	final void purchaseAllEpisodes() {
		skuAllEpisodes = getString(R.string.InappAllEpisodes);

		try {
            billingHelper.launchPurchaseFlow(this, skuAllEpisodes, 10004, purchaseListener, "");
		} catch (BillingHelper.BillingException e) {
			e.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Episode III uses request code 10002 and episode IV uses 10003. For episodes 0 and 1 this
	 * does nothing.
	 */
	final void purchaseEpisode() {
		// Only episodes III and IV are purchased separately
		if (currentEpisode == 2) {
			skuEpisode3 = getString(R.string.InappEpisodeIII);

			try {
				billingHelper.launchPurchaseFlow(this, skuEpisode3, 10002, purchaseListener, "");
			} catch (BillingHelper.BillingException e) {
				e.printStackTrace();
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		} else if (currentEpisode == 3) {
			skuEpisode4 = getString(R.string.InappEpisodeIV);

			try {
				billingHelper.launchPurchaseFlow(this, skuEpisode4, 10003, purchaseListener, "");
			} catch (BillingHelper.BillingException e) {
				e.printStackTrace();
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sets the texts for the shown episode and refreshes its select button. Any index outside 0 to
	 * 3 changes nothing here.
	 */
	final void updateTitles() {
		switch(currentEpisode) {
		case 0:
			this.topTitle.setText(getString(R.string.original_sub));
			titleText.setText(getString(R.string.original_sub));
			descriptionText.setText(inappTitleList[0]);
			updateSelectButton(0); // Original
			break;
		case 1:
			this.topTitle.setText(getString(R.string.offseason_sub));
			titleText.setText(getString(R.string.offseason_sub));
			descriptionText.setText(inappTitleList[1]);
			updateSelectButton(1); // Episode II
			break;
		case 2:
			this.topTitle.setText(getString(R.string.nice_sub));
			titleText.setText(getString(R.string.nice_sub));
			descriptionText.setText(inappTitleList[2]);
			updateSelectButton(2); // Episode III
			break;
		case 3:
			this.topTitle.setText(getString(R.string.naughty_sub));
			titleText.setText(getString(R.string.naughty_sub));
			descriptionText.setText(inappTitleList[3]);
			updateSelectButton(3); // Episode IV
			break;
		}
	}

	/**
	 * Refreshes the panels before closing the popup.
	 */
	void finishAfterRefresh() {
		updateButtons();
		finish();
	}

	/**
	 * Rebuilds the whole screen for currentEpisode and restarts playback. Call it after each
	 * change of currentEpisode.
	 */
	final void loadEpisodeVideo() {
		replayButton.setVisibility(View.GONE);
		updateButtons();
		refreshDownloadState();
		updateTitles();

		// Check if previous or next buttons are needed
		if (this.currentEpisode == 0) {
			previousButton.setVisibility(View.GONE);
		}
		else {
			previousButton.setVisibility(View.VISIBLE);
		}

		// Next is hidden on the last preview. For example, with four preview entries, it hides at
		// index 3.
		if (this.currentEpisode == this.previewVideoList.length - 1) {
			nextButton.setVisibility(View.GONE);
		}
		else {
			nextButton.setVisibility(View.VISIBLE);
		}

		// Stops the clip that is playing before the new URI is set.
		videoView.stopPlayback();
		videoView.setBackground(null);
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/" + previewVideoList[currentEpisode]));
		videoView.requestFocus();
		videoView.start();
	}

	/**
	 * Wi-Fi is checked before mobile data, but either connection starts the same download. The
	 * spinner state is refreshed right after the download is started.
	 */
	private void startDownload(int episode) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Devices without Wi-Fi or mobile data return no info for that type
		if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
			S3Downloader.getInstance(DialogPreview.this).download(episode);
			refreshDownloadState();
		} else if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
			S3Downloader.getInstance(DialogPreview.this).download(episode);
			refreshDownloadState();
		} else {
			// With no connection, nothing is started and the screen state is left as it was.
			Toast.makeText(getApplicationContext(), "Network None", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Episodes 0 and 1 always get the free panel. Episodes 2 and 3 get it if their file exists or
	 * a matching purchase status is "YES". For example, episode 3 not downloaded with only episode
	 * III bought shows the purchase panel.
	 */
	private void updateButtons() {
		// Display a purchase button on the screen according to the desired episode.
		File file = new File(getFilesDir() + "/", s3VideoList[currentEpisode]);

		switch(currentEpisode) {
		case 0:
			// Show the free screen.
			freeLayout.setVisibility(View.VISIBLE);
			purchaseLayout.setVisibility(View.GONE);
			break;
		case 1:
			// Show the free screen.
			freeLayout.setVisibility(View.VISIBLE);
			purchaseLayout.setVisibility(View.GONE);
			break;
		case 2:
			if (file.exists()) {
				// Shows the free screen if the episode has been downloaded.
				freeLayout.setVisibility(View.VISIBLE);
				purchaseLayout.setVisibility(View.GONE);
			}
			else {
				// Shows the free screen if Episode III or all episodes have been purchased.
				if (InAppManager.getInstance(DialogPreview.this).getEpisodeIIIStatus().equals("YES") ||
	                     InAppManager.getInstance(DialogPreview.this).getAllEpisodesStatus().equals("YES")) {
					freeLayout.setVisibility(View.VISIBLE);
					purchaseLayout.setVisibility(View.GONE); 
					} else {
					// Otherwise, show the purchase screen.
					freeLayout.setVisibility(View.GONE);
					purchaseLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 3:
			if (file.exists()) {
				// Shows the free screen if the episode has been downloaded.
				freeLayout.setVisibility(View.VISIBLE);
				purchaseLayout.setVisibility(View.GONE);
			}
			else {
				// Shows the free screen if Episode IV or all episodes have been purchased.
				if (InAppManager.getInstance(DialogPreview.this).getEpisodeIVStatus().equals("YES") ||
                     InAppManager.getInstance(DialogPreview.this).getAllEpisodesStatus().equals("YES")) {
					freeLayout.setVisibility(View.VISIBLE);
					purchaseLayout.setVisibility(View.GONE);
					} else {
					// Otherwise, show the purchase screen.
					freeLayout.setVisibility(View.GONE);
					purchaseLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

		// Show the title and description of the current episode.
		for (int i=0; i<episodeList.length; i++) {
			if (currentEpisode == i) {
				this.episodeTitle.setText(episodeList[i]);
				this.episodeDescription.setText(inappTitleList[i]);
			}
		}
	}

	/**
	 * The checks run in order: saved selection first, then the original episode, then whether the
	 * file was downloaded.
	 */
	private void updateSelectedLabel() {
		File file = new File(getFilesDir() + "/", s3VideoList[currentEpisode]);

		if (currentEpisode == PrefsHelper.getInt(this, "EPISODE_KEY")) {
			selectedLabel.setText("Selected Episode");
		}
		else if (currentEpisode == 0) {
			selectedLabel.setText("Select this Episide");
		}
		else {
			if (file.exists()) {
				selectedLabel.setText("Select this Episide");
			}
			else {
				selectedLabel.setText("Download this Episode");
			}
		}
	}
}

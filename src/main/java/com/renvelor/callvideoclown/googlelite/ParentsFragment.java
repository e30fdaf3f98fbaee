/*
 * Screen with three tabs (recordings, personalize and settings), shown one at a time by toggling
 * container visibility. onCreateView reads every recorded row from the record database into
 * parallel arrays and wraps them in VideoInfo objects. It then binds the views and starts on the
 * recordings tab. The list behind RecordingAdapter is the same VideoInfo list the fragment fills.
 * Separate listener classes handle clicks and reach private members through the static switchTab
 * and storeRecordSetting helpers. The record switch is stored in SharedPreferences and mirrored
 * into AppState. InAppManager purchase strings decide the price labels and whether the ad banner
 * loads. onResume refreshes the ringtone and episode texts and may jump to the settings tab based
 * on CallStateHolder.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.renvelor.callvideoclown.googlelite.util.PrefsHelper;
import com.renvelor.callvideoclown.googlelite.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class ParentsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static String TAG = "F11_ParentsFragment";
	/**
	 * These keys are compared with equals in showTab; any other string leaves the visible tab
	 * unchanged.
	 */
	static String recordingsTab = "m_recordings";
	static String personalizeTab = "m_personalize";
	static String settingsTab = "m_settings";
	LinearLayout recordingsContainer;
	ScrollView personalizeContainer;
	LinearLayout settingsLayout;

	TextView recordingsTabText, personalizeTabText, settingsTabText;

	ListView listView;
	RecordingAdapter adapter;
	Cursor cursor;
	ImageButton backButton;

	/**
	 * Filled by loadRecords, all sized to the cursor's row count; index i in every array is the
	 * same database row.
	 */
	String[] recordTitles;
	String[] recordFiles;
	String[] recordFileNames;
	String[] recordDates;
	String[] recordTimes;
	String[] recordDurations;
	Bitmap[] thumbnails;
	String[] episodeFiles;
	/**
	 * The same list object is handed to RecordingAdapter, so removing from the adapter also
	 * removes from here.
	 */
	List<VideoInfo> recordItems = new ArrayList<VideoInfo>();

	RelativeLayout ringtoneButton;
	TextView ringtoneNameText;
	LinearLayout aboutUsButton;
	LinearLayout privacyButton;
	LinearLayout whySafeButton;
	LinearLayout moreAppsButton;

	// buttons
	Switch recordSwitch;

	SharedPreferences recordPrefs;
	SharedPreferences.Editor recordPrefsEditor;
	boolean recordStatus;
	boolean firstRun = true;
	String privacyUrl;
	public static boolean selectionModeActive;

	// personlize tab
	ImageButton episodeButton;
	LinearLayout premiumButton;
	LinearLayout allEpisodeButton;
	TextView premiumPriceText, allEpisodePriceText;
	String[] episodeNames;
	String[] episodeLabels;
	String[] episodeVideos;
	TextView episodeTitleText, episodeDescText;
	ImageView episodeImage;
	ImageButton episodePlayButton;

	/**
	 * Created during field initialization with this fragment, so each listener can call back into
	 * it for the fragment's whole life.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AlarmItemClickListener(this);
	View.OnClickListener clickListener = new ParentsMenuClickListener(this);
	CompoundButton.OnCheckedChangeListener checkedListener = new RecordSwitchListener(this);

	private PublisherAdView adBanner;
	SharedPreferences dontShowPrefs;
	/**
	 * Set by showTab before it calls updateAdVisibility, which reads it to decide whether the
	 * banner loads.
	 */
	boolean isRecordingsTab;

	// shared preference for selected ringtone
	SharedPreferences ringtonePrefs;

	// lets the listener classes reach the private members
	static void switchTab(ParentsFragment fragment, String tab) {
		fragment.showTab(tab);
	}

	static void storeRecordSetting(ParentsFragment fragment, boolean enabled) {
		fragment.saveRecordSetting(enabled);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f11_parentsfragment, container, false);

		// grab record data from the database
		loadRecords();

		listView = (ListView) rootView.findViewById(R.id.parents_listview);

		// The arrays from loadRecords are parallel and have equal length, so index i in each of
		// them belongs to the same database row.
		// A view made again for this fragment starts from the rows just loaded.
		recordItems.clear();
		for (int i = 0; i < recordFiles.length; i++) {
			// VideoInfo receives the full path from recordFiles; deleteRecord instead matches the
			// bare name stored in the recordFile column.
			recordItems.add(new VideoInfo(recordFiles[i], recordTitles[i], recordDates[i], recordTimes[i], recordDurations[i], thumbnails[i],
					episodeFiles[i]));
		}
		// hide listview if items are empty
		if (recordItems.size() == 0) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}
		
		recordingsContainer = (LinearLayout)rootView.findViewById(R.id.layout_parents_container);
		personalizeContainer = (ScrollView)rootView.findViewById(R.id.layout_parents_personalize);
		settingsLayout = (LinearLayout)rootView.findViewById(R.id.layout_parents_settings);
		
		recordingsTabText = (TextView)rootView.findViewById(R.id.btn_parents_recordings);
		recordingsTabText.setOnClickListener(clickListener);
		personalizeTabText = (TextView)rootView.findViewById(R.id.btn_parents_personalize);
		personalizeTabText.setOnClickListener(clickListener);
		settingsTabText = (TextView)rootView.findViewById(R.id.btn_parents_settings);
		settingsTabText.setOnClickListener(clickListener);
		
		ringtoneButton = (RelativeLayout) rootView.findViewById(R.id.btn_parents_ringtone);
		ringtoneButton.setOnClickListener(clickListener);
		
		aboutUsButton = (LinearLayout)rootView.findViewById(R.id.btn_parents_aboutus);
		aboutUsButton.setOnClickListener(clickListener);
		
		whySafeButton = (LinearLayout)rootView.findViewById(R.id.btn_parents_whysafe);
		whySafeButton.setOnClickListener(clickListener);
		
		ringtoneNameText = (TextView) rootView.findViewById(R.id.txt_ringtone_name);

		// Must run before setChecked below, because it is what assigns recordStatus.
		loadRecordSetting();

		recordSwitch = (Switch) rootView.findViewById(R.id.swc_parents_record);
		recordSwitch.setOnClickListener(clickListener);
		recordSwitch.setOnCheckedChangeListener(checkedListener);
		// The checked listener is attached first, so if this call changes the switch state it
		// fires RecordSwitchListener, which stores the same value back.
		recordSwitch.setChecked(recordStatus);

		episodeButton = (ImageButton) rootView.findViewById(R.id.layout_episode_btn);
		episodeButton.setOnClickListener(clickListener);
		episodePlayButton = (ImageButton) rootView.findViewById(R.id.personalize_episode_play);
		episodePlayButton.setOnClickListener(clickListener);
		episodeImage = (ImageView) rootView.findViewById(R.id.personalize_episode_img);
		episodeImage.setOnClickListener(clickListener);
		episodeTitleText = (TextView) rootView.findViewById(R.id.personalize_episode_title);
		episodeDescText = (TextView) rootView.findViewById(R.id.personalize_episode_desc);

		premiumButton = (LinearLayout) rootView.findViewById(R.id.personalize_premium_btn);
		premiumButton.setOnClickListener(clickListener);
		allEpisodeButton = (LinearLayout) rootView.findViewById(R.id.personalize_allepisode_btn);
		allEpisodeButton.setOnClickListener(clickListener);
		premiumPriceText = (TextView)rootView.findViewById(R.id.premium_price_txt);
		allEpisodePriceText = (TextView)rootView.findViewById(R.id.allepisode_price_txt);

		adapter = new RecordingAdapter(getActivity(), R.layout.list_row, recordItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// These three arrays are indexed together by episode id in showSelectedEpisode, and
		// showEpisodeImage reads episodeVideos at indices 0 to 3.
		episodeNames = getResources().getStringArray(R.array.episode_name_array);
		episodeLabels = getResources().getStringArray(R.array.episode_label_array);
		episodeVideos = getResources().getStringArray(R.array.s3_video_list);

		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new MultiChoiceCallback(this));

		dontShowPrefs = getActivity().getSharedPreferences(getString(R.string.dontshow_preference), Context.MODE_PRIVATE);
		// Defaults to false when the key has never been written.
		AppState.getInstance().dontShow = dontShowPrefs.getBoolean("dontshow_status", false);

		adBanner = (PublisherAdView) rootView.findViewById(R.id.parents_admob_banner);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_parents_back);
		backButton.setOnClickListener(clickListener);
		
		privacyButton = (LinearLayout)rootView.findViewById(R.id.btn_parents_privacy);
		privacyButton.setOnClickListener(clickListener);

		moreAppsButton = (LinearLayout)rootView.findViewById(R.id.btn_parents_moreapps);
		moreAppsButton.setOnClickListener(clickListener);

		// Comes after every findViewById, because showTab touches the containers, the tab texts
		// and, through updateAdVisibility, adBanner.
		showTab(recordingsTab);
		// Needs the price TextViews found above.
		updatePurchaseStatus();

		return rootView;
	}

	private void showTab(String tab) {
		// Each branch sets isRecordingsTab before updateAdVisibility, which reads it; only the
		// selected tab's label gets the selected colour.
		if (tab.equals(recordingsTab)) {
			isRecordingsTab = true;
			updateAdVisibility();
			recordingsContainer.setVisibility(View.VISIBLE);
			personalizeContainer.setVisibility(View.GONE);
			settingsLayout.setVisibility(View.GONE);
			recordingsTabText.setTextColor(getResources().getColor(R.color.selectedMenu));
			personalizeTabText.setTextColor(getResources().getColor(R.color.deselectMenu));
			settingsTabText.setTextColor(getResources().getColor(R.color.deselectMenu));
		} else if (tab.equals(personalizeTab)) {
			isRecordingsTab = false;
			updateAdVisibility();
			recordingsContainer.setVisibility(View.GONE);
			personalizeContainer.setVisibility(View.VISIBLE);
			settingsLayout.setVisibility(View.GONE);
			recordingsTabText.setTextColor(getResources().getColor(R.color.deselectMenu));
			personalizeTabText.setTextColor(getResources().getColor(R.color.selectedMenu));
			settingsTabText.setTextColor(getResources().getColor(R.color.deselectMenu));
		} else if (tab.equals(settingsTab)) {
			isRecordingsTab = false;
			updateAdVisibility();
			recordingsContainer.setVisibility(View.GONE);
			personalizeContainer.setVisibility(View.GONE);
			settingsLayout.setVisibility(View.VISIBLE);
			recordingsTabText.setTextColor(getResources().getColor(R.color.deselectMenu));
			personalizeTabText.setTextColor(getResources().getColor(R.color.deselectMenu));
			settingsTabText.setTextColor(getResources().getColor(R.color.selectedMenu));
		}
	}

	private void showEpisodeImage(String uri) {
		// Matches the URI against the first four episode videos; a URI matching none leaves the
		// current background in place.
		if (uri.equals(episodeVideos[0])) {
			episodeImage.setBackgroundResource(R.drawable.img_episode1);
		} else if (uri.equals(episodeVideos[1])) {
			episodeImage.setBackgroundResource(R.drawable.img_episode2);
		} else if (uri.equals(episodeVideos[2])) {
			episodeImage.setBackgroundResource(R.drawable.img_episode3);
		} else if (uri.equals(episodeVideos[3])) {
			episodeImage.setBackgroundResource(R.drawable.img_episode4);
		}
	}

	private void loadRecordSetting() {
		recordPrefs = getActivity().getSharedPreferences(getString(R.string.record_preference), Context.MODE_PRIVATE);
		// A missing key reads as false, so recording starts off until the switch is turned on.
		recordStatus = recordPrefs.getBoolean("record_status", false);
		AppState.getInstance().recordEnabled = recordStatus;
	}

	final void openEpisode() {
		Intent intent = new Intent(getContext(), EpisodeActivity.class);
		// REORDER_TO_FRONT brings an existing EpisodeActivity forward instead of stacking a new
		// one, and SINGLE_TOP reuses it if it is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	private void saveRecordSetting(boolean enabled) {
		recordPrefs = getActivity().getSharedPreferences(getString(R.string.record_preference), Context.MODE_PRIVATE);
		recordPrefsEditor = recordPrefs.edit();
		recordPrefsEditor.putBoolean("record_status", enabled);
		// commit writes synchronously, so the preference is saved before AppState is updated.
		recordPrefsEditor.commit();

		AppState.getInstance().recordEnabled = enabled;
	}

	private void showSelectedEpisode() {
		int episodeID = PrefsHelper.getInt(getContext(), "EPISODE_KEY");
		// Acts as a bounds-checked lookup: texts and image change only when the stored id is
		// between 0 and episodeNames.length - 1. Example: id 2 with four names shows the third
		// entry, and id 7 changes nothing.
		for (int x = 0; x < episodeNames.length; x++) {
			if (episodeID == x) {
				episodeTitleText.setText(episodeNames[x]);
				episodeDescText.setText(episodeLabels[x]);
				showEpisodeImage(episodeVideos[x]);
			}
		}
	}

	private void updatePurchaseStatus() {
		// Statuses are compared against the literal string "YES".
		if (InAppManager.getInstance(getContext()).getItemStatus().equals("YES")) {
			premiumPriceText.setText("Purchased");
			premiumPriceText.setTextColor(getResources().getColor(R.color.underbarText));
		}
		// The all-episodes label reads Purchased either when the all-episodes item is owned or
		// when both episode III and episode IV are owned.
		if (InAppManager.getInstance(getContext()).getAllEpisodesStatus().equals("YES") || (InAppManager.getInstance(getContext()).getEpisodeIIIStatus().equals("YES") && InAppManager.getInstance(getContext()).getEpisodeIVStatus().equals("YES"))) {
			allEpisodePriceText.setText("Purchased");
			allEpisodePriceText.setTextColor(getResources().getColor(R.color.underbarText));
		}
	}

	// grabbing the current ringtone name
	private void showRingtoneName() {
		ringtonePrefs = getContext().getSharedPreferences("RingtoneName", Context.MODE_PRIVATE);
		// An unset preference reads as 1 and shows the original ringtone; values 1 to 3 each map
		// to a name and every other value shows the none label.
		int ringtone = ringtonePrefs.getInt("RingtoneName", 1);
		if (ringtone == 1) {
			ringtoneNameText.setText(R.string.ringtone_original);
		} else if (ringtone == 2) {
			ringtoneNameText.setText(R.string.ringtone_creepy);;
		} else if (ringtone == 3) {
			ringtoneNameText.setText(R.string.ringtone_scaryorgan);
		} else {
			ringtoneNameText.setText(R.string.ringtone_none);
		}

	}

	private void updateAdVisibility() {
		// A null status leaves the banner untouched. With "NO", the recordings tab loads a fresh
		// request each time it is shown and other tabs hide and destroy the banner. Any other
		// value hides and destroys it.
		if ((InAppManager.getInstance(getContext()).getAdsRemovedStatus()) != null) {
			if (InAppManager.getInstance(getContext()).getAdsRemovedStatus().equals("NO")) {
				if (isRecordingsTab) {
					adBanner.loadAd(new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder().build());
					adBanner.setVisibility(View.VISIBLE);
				} else {
					adBanner.setVisibility(View.GONE);
					adBanner.destroy();
				}
			} else {
				adBanner.setVisibility(View.GONE);
				adBanner.destroy();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showRingtoneName();
		showSelectedEpisode();
		// A stored call state of 16 or more opens the settings tab; both paths then set the state
		// to 11, so the jump happens only once per such value.
		if (CallStateHolder.getInstance().getCallState() >= 16) {
			showTab(settingsTab);
			CallStateHolder.getInstance().setCallState(11);
		} else {
			CallStateHolder.getInstance().setCallState(11);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		episodeImage.setImageDrawable(null);
	}

	/**
	 * records is the same list passed to super, so changes made through it are what getCount and
	 * getView see.
	 */
	public class RecordingAdapter extends ArrayAdapter<VideoInfo> {
		List<VideoInfo> records;
		private SparseBooleanArray selectedItems = new SparseBooleanArray();

		public RecordingAdapter(Context context, int textViewResourceId, List<VideoInfo> objects) {
			super(context, textViewResourceId, objects);
			records = objects;
		}

		@Override
		public void remove(VideoInfo record) {
			// Removes the object from the shared list and redraws, which also drops it from the
			// fragment's recordItems.
			records.remove(record);
			notifyDataSetChanged();
		}

		public void clearSelection() {
			// Replaces the array rather than clearing it, so a reference taken earlier from
			// getSelectedItems still holds the old selection.
			selectedItems = new SparseBooleanArray();
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row already carries its ViewHolder in the tag set below, so the
			// findViewById lookups run only for newly inflated rows.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.list_row, null);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.list_title);
				viewHolder.dateText = (TextView) convertView.findViewById(R.id.list_date);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.list_time);
				viewHolder.durationText = (TextView) convertView.findViewById(R.id.list_chronometter);
				viewHolder.thumbnailImage = (ImageView) convertView.findViewById(R.id.list_thumbnail);
				convertView.setTag(viewHolder);
			}

			viewHolder.titleText.setText(records.get(position).getTitle());
			viewHolder.dateText.setText(records.get(position).getDate());
			viewHolder.timeText.setText(records.get(position).getTime());
			viewHolder.durationText.setText(records.get(position).getDuration());
			viewHolder.thumbnailImage.setImageBitmap(records.get(position).getThumbnail());

			return convertView;
		}

		public void toggleSelection(int position) {
			// SparseBooleanArray.get returns false for an absent key, so toggling an unselected
			// position selects it.
			setSelected(position, !selectedItems.get(position));
		}

		public void setSelected(int position, boolean value) {
			// Only true entries are kept and deselection deletes the key, so size() of the array
			// equals the number of selected rows.
			if (value) {
				selectedItems.put(position, value);
			} else {
				selectedItems.delete(position);
			}
			notifyDataSetChanged();
		}

		public SparseBooleanArray getSelectedItems() {
			return selectedItems;
		}

		private class ViewHolder {
			TextView titleText;
			TextView dateText;
			TextView timeText;
			TextView durationText;
			ImageView thumbnailImage;
		}
	}

	/**
	 * Deletes only the database row whose recordFile equals the given bare name; the list and the
	 * file on disk are not touched here.
	 */
	void deleteRecord(String fileName) {
		com.renvelor.callvideoclown.googlelite.Alarm.RecordDatabaseHelper recordDB = new com.renvelor.callvideoclown.googlelite.Alarm.RecordDatabaseHelper(getContext());
		SQLiteDatabase db = recordDB.getWritableDatabase();
		// The file name is bound as a parameter and matched against the stored recordFile column.
		db.execSQL("DELETE FROM record WHERE recordFile=?", new Object[] { fileName });
		recordDB.close();
	}

	void openPrivacyPolicy() {
		privacyUrl = getString(R.string.dualverse_privacypolicy_url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
		startActivity(intent);
	}

	void loadRecords() {
		com.renvelor.callvideoclown.googlelite.Alarm.RecordDatabaseHelper recordDB = new com.renvelor.callvideoclown.googlelite.Alarm.RecordDatabaseHelper(getContext());
		SQLiteDatabase db = recordDB.getReadableDatabase();
		// Newest rows come first, so position 0 in every array is the most recently inserted
		// recording.
		cursor = db.rawQuery("SELECT * FROM record order by ROWID desc", null);

		// Arrays are sized from the row count before iterating, and rowCount advances by one per
		// row so each row lands at its own index.
		recordTitles = new String[cursor.getCount()];
		recordFiles = new String[cursor.getCount()];
		recordFileNames = new String[cursor.getCount()];
		recordDates = new String[cursor.getCount()];
		recordTimes = new String[cursor.getCount()];
		recordDurations = new String[cursor.getCount()];
		thumbnails = new Bitmap[cursor.getCount()];
		episodeFiles = new String[cursor.getCount()];
		int rowCount = 0;
		while (cursor.moveToNext()) {
			String mediaTitle = cursor.getString(cursor.getColumnIndex("recordTitle"));
			String mediaFile = cursor.getString(cursor.getColumnIndex("recordFile"));
			String date = cursor.getString(cursor.getColumnIndex("recordDate"));
			String time = cursor.getString(cursor.getColumnIndex("recordTime"));
			String chronometer = cursor.getString(cursor.getColumnIndex("recordChronometter"));
			byte[] thumbnail = cursor.getBlob(cursor.getColumnIndex("recordThumbnail"));
			String episode = cursor.getString(cursor.getColumnIndex("recordEpisodeFile"));

			recordTitles[rowCount] = mediaTitle;
			// Builds an absolute path by joining the app files directory and the stored name, e.g.
			// "<filesDir>/rec1.mp4", while recordFileNames keeps just "rec1.mp4".
			recordFiles[rowCount] = getActivity().getFilesDir().toString() + "/" + mediaFile;
			recordFileNames[rowCount] = mediaFile;
			recordDates[rowCount] = date;
			recordTimes[rowCount] = time;
			recordDurations[rowCount] = chronometer;
			thumbnails[rowCount] = decodeThumbnail(thumbnail);
			episodeFiles[rowCount] = episode;

			rowCount += 1;
		}
		// The cursor is closed before its database helper, and the cursor field keeps a reference
		// to this closed cursor.
		cursor.close();
		recordDB.close();
		Log.i(TAG, "My Array - " + recordFiles.length);
	}

	Bitmap decodeThumbnail(byte[] thumbnail_byte) {
		// decodeByteArray returns null for bytes it cannot decode, and setImageBitmap(null) then
		// leaves the thumbnail empty.
		return BitmapFactory.decodeByteArray(thumbnail_byte, 0, thumbnail_byte.length);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("alarm_id", (int) id);
		VideoRecordingFragment fragment = new VideoRecordingFragment();
		fragment.setArguments(bundle);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		long id = info.id;
		switch (item.getItemId()) {
		case R.id.delete_alarm:
			// OK hands the click to DeleteAlarmListener; Cancel has no listener and only dismisses
			// the dialog.
			new AlertDialog.Builder(getContext()).setTitle(getString(R.string.delete_alarm)).setMessage(getString(R.string.delete_alarm_confirm))
					.setPositiveButton(android.R.string.ok, new DeleteAlarmListener(this)).setNegativeButton(android.R.string.cancel, null).show();

			// Returning true marks the delete item as handled so other menu items fall through to
			// super.
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
}

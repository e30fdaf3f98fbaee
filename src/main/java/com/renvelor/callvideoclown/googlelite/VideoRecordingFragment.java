/*
 * Plays two videos side by side: a muted MediaPlayer draws the clip named by episodeName onto a
 * TextureView, either the bundled original asset or a file in the app's files directory, while a
 * VideoView plays the recording at videoPath. onCreateView reads paths and titles from
 * AlarmSettings, wires the buttons to ButtonClickListener and puts the screen into its stopped
 * state, after which togglePlayback starts and stops both players together. onStop releases the
 * MediaPlayer and onResume builds a new one on the same surface texture. The seek bar follows the
 * VideoView through DurationPreparedListener and ProgressUpdater, and title edits are written to
 * the record table.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renvelor.callvideoclown.googlelite.Alarm.AlarmSettings;
import com.renvelor.callvideoclown.googlelite.Alarm.RecordDatabaseHelper;

public class VideoRecordingFragment extends BaseFragment
        implements TextureView.SurfaceTextureListener {

    static String logTag = "F12_ListViewFragment";
    String videoFileName;
    String videoPath = null;
    MediaPlayer mediaPlayer;
    TextureView textureView;
    VideoView videoView;
    String defaultTitle = null;
    String storagePath = null;
    ImageView thumbnailView;
    TextView titleText;
    BitmapDrawable thumbnailDrawable;
    String episodeName = null;
    EditText titleInput;
    String customTitle;
    int screenWidthDp;
    MediaRecorder recorder;

    ImageButton playButton;
    ImageButton stopButton;
    ImageButton shareButton;
    ImageButton backButton;
    ImageButton editButton;
    /**
     * Frees the bitmap behind a view's background, which must be a BitmapDrawable. The callback is
     * cleared so the drawable no longer refers to the view, and the background is removed after
     * recycling so the view never draws a recycled bitmap.
     */
    private void recycleBackground(View view) {
        if (view != null) {
            Drawable background = view.getBackground();
            if (background != null) {
                background.setCallback(null);
                ((BitmapDrawable) background).getBitmap().recycle();
                view.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * The original clip is named by the video_original string and opened as an asset in
     * onSurfaceTextureAvailable; any other name is a file in getFilesDir(). The thumbnail is
     * refreshed right after.
     */
    private void resolveVideoFile() {
        if (episodeName.equals(getString(R.string.video_original))) {
            videoFileName = getString(R.string.video_original);
        } else {
            videoFileName = episodeName;
        }
        updateThumbnail();
    }

    /**
     * For the original clip the thumbnail is a bundled drawable; otherwise it is a frame taken
     * from the stored file.
     */
    private void updateThumbnail() {
        if (episodeName.equals(getString(R.string.video_original))) {
            BitmapDrawable drawable = new BitmapDrawable
                    (getResources(), BitmapFactory.decodeResource(
                            getResources(), R.drawable.clown_thumbnail));
            thumbnailView.setBackgroundDrawable(drawable);
        } else {
            String filePath = getContext().getFilesDir() + "/" + videoFileName;
            Log.e("TT", "file path - " + filePath);
            Bitmap bitmap = ThumbnailUtils
                    .createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            // Frames 384 pixels high are cropped to 223 by 384; 512-high frames, any other height
            // and a null frame, returned when none can be read, all use 377 by 512.
            if (bitmap != null && bitmap.getHeight() == 384) {
                thumbnailDrawable = new BitmapDrawable(F4_CallActivity
                        .centerCropBitmap(bitmap, 223, 384));
            } else if (bitmap != null && bitmap.getHeight() == 512) {
                thumbnailDrawable = new BitmapDrawable(F4_CallActivity
                        .centerCropBitmap(bitmap, 377, 512));
            } else {
                thumbnailDrawable = new BitmapDrawable(F4_CallActivity
                        .centerCropBitmap(bitmap, 377, 512));
            }
            thumbnailView.setBackground(thumbnailDrawable);
        }
    }

    /**
     * Sets a frame of the recording as the VideoView background so something shows before
     * playback; playVideoView clears it.
     */
    private void loadVideoThumbnail() {
        Bitmap thumbnail = ThumbnailUtils
                .createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        videoView.setBackground(new BitmapDrawable(thumbnail));
    }


    @Override
    public void onDestroy() {
        Log.e(logTag, "onDestroy");
        super.onDestroy();
        // onStop may already have released and nulled the player, hence the check.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Frees the thumbnail bitmap set by updateThumbnail.
        recycleBackground(rootView.findViewById(R.id.layout_clown_thumb));
        videoView.setBackground(null);
        recorder.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(logTag, "onPause");
    }

    boolean returningFromBackground = false;
    @Override
    public void onResume() {
        super.onResume();
        Log.e(logTag, "onResume");
        // Runs on every resume, so the thumbnail is rebuilt from the current episodeName each
        // time.
        resolveVideoFile();

        // Only N sets this flag. It is cleared at once, so a resume without a preceding N skips
        // the block. N released the old player, so a new one is built on the texture view's
        // surface, which outlives the stop.
        if (returningFromBackground) {
            Log.e(logTag, "Return to App");
            mediaPlayer = new MediaPlayer();
            returningFromBackground = false;
            if (mediaPlayer != null) {
                try {
                    // Called directly to give the new player its data source and surface.
                    onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
                    // The thumbnail covers the texture until play is pressed again.
                    thumbnailView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (videoView != null) {
                videoView.stopPlayback();
                // Restores the recording's frame as the VideoView background after playback
                // stopped.
                loadVideoThumbnail();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        returningFromBackground = true;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Nulled so onDestroy skips a second release.
                mediaPlayer = null;
                // Shows the thumbnail over the texture, which no longer has a player drawing to
                // it.
                thumbnailView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Pixel size of the bundled original video, read by loadVideoMetadata and used by
     * scaleTextureView; 0 until a read succeeds.
     */
    float videoWidth;
    float videoHeight;
    /**
     * Reads the width and height of the bundled original from the asset's metadata. Any exception,
     * such as a missing asset or unparsable text, is logged and leaves both fields at their
     * previous values.
     */
    void loadVideoMetadata() {
        try {
            AssetFileDescriptor afd = getActivity().getAssets().openFd(getString(R.string.video_original));
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            String heightText = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String widthText = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoHeight = Float.parseFloat(heightText);
            videoWidth = Float.parseFloat(widthText);
            retriever.release();
            afd.close();
            Log.e(logTag, "wi : " + videoWidth + "   he : " + videoHeight);
        } catch (Exception e) {
            Log.e(logTag, "Error : " + e.getMessage());
        }
    }

    /**
     * Clears the frame background so the video shows, then starts the VideoView. Its prepared and
     * completion events arrive later, so the listeners set after start still get them.
     */
    public void playVideoView(View view) {
        this.videoView.setBackground(null);
        this.videoView.setVideoURI(Uri.parse(this.videoPath));
        this.videoView.requestFocus();
        this.videoView.start();
        this.videoView.setOnInfoListener(new VideoInfoListener(this));
        this.videoView.setOnPreparedListener(new DurationPreparedListener(this));
        this.videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    /**
     * Prefills the field with customTitle, or with defaultTitle before any edit; the "Untitled"
     * placeholder is shown as an empty field, and the cursor goes to the end.
     */
    void showTitleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Change Title");
        builder.setMessage("Input your title");
        titleInput = new EditText(getContext());
        if (customTitle == null) {
            titleInput.setText(defaultTitle);
        } else {
            titleInput.setText(customTitle);
        }
        if (titleInput.getText().toString().equals("Untitled")) {
            titleInput.setText("");
        }
        titleInput.setSingleLine();
        titleInput.setSelection(titleInput.getText().length());
        InputFilter[] filterArray = new InputFilter[1];
        // Limits typed input to 15 characters.
        filterArray[0] = new InputFilter.LengthFilter(15);
        titleInput.setFilters(filterArray);
        builder.setView(titleInput);
        builder.setPositiveButton("Ok", new TitleSaveClickListener(this));
        builder.setNegativeButton("Cancel", new TitleCancelClickListener(this));
        builder.show();
    }

    /**
     * Play state shared with togglePlayback; readyToPlay is true only until the first play, after
     * which each stop must re-prepare the player.
     */
    boolean isPaused = false;
    boolean readyToPlay = true;

    /**
     * Switches both players between playing and stopped, with the direction chosen by isPaused.
     * The call in onCreateView takes the readyToPlay, not-paused path, so the screen starts
     * stopped with the play button shown; the next press plays and clears readyToPlay for good.
     */
    void togglePlayback() {
        if (readyToPlay) {
            if (isPaused) {
                isPaused = false;
                readyToPlay = false;
                playButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                startRecordingPlayback();
                playVideoView(rootView);
            } else {
                isPaused = true;
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                mediaPlayer.stop();
                videoView.stopPlayback();
                mediaPlayer.seekTo(0);
            }
        } else {
            if (isPaused) {
                isPaused = false;
                playButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                startRecordingPlayback();
                playVideoView(rootView);
            } else {
                isPaused = true;
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                try {
                    mediaPlayer.stop();
                    // A stopped MediaPlayer must be prepared again before it can start, so
                    // prepareAsync readies it for the next play.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.seekTo(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoView.stopPlayback();
            }
        }
    }

    /**
     * Hides the thumbnail, reads the original's size and queues the texture rescale, then plays
     * the texture player from the start with its volume set to 0 on both channels.
     */
    void startRecordingPlayback() {
        thumbnailView.setVisibility(View.GONE);
        loadVideoMetadata();
        textureView.post(new ViewSizeRunnable(this));
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
        mediaPlayer.setVolume(0, 0);
    }

    /**
     * Called by the TextureView once its surface exists and by onResume; it gives mediaPlayer its
     * source and surface and starts asynchronous preparation. The original is read from assets by
     * file descriptor range, and any other name from the files directory.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface videoSurface = new Surface(surface);
        try {
            Log.e("TT", "VideoFile Name = " + videoFileName);
            if (episodeName.equals(getString(R.string.video_original))) {
                AssetFileDescriptor afd = getActivity().getAssets().openFd(videoFileName);
                mediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.setSurface(videoSurface);
                mediaPlayer.setLooping(false);
            } else {
                mediaPlayer.setDataSource(getContext(),
                        Uri.parse(getContext().getFilesDir().getAbsoluteFile()
                                + "/" + videoFileName));
                mediaPlayer.setSurface(videoSurface);
                mediaPlayer.setLooping(false);
            }
            // The player keeps its own hold on the surface.
            videoSurface.release();

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new NoOpPreparedListener(this));
            // Completion of the texture player only cancels a pending launchMainRunnable; the play
            // and stop buttons follow the VideoView's completion instead.
            mediaPlayer.setOnCompletionListener(new ProgressStopOnCompletion(this));
        } catch (Exception e) {
            // On failure, such as a missing file, the error is only logged and the player is not
            // prepared.
            Log.e(logTag, "Error -> " + e.getMessage());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning false keeps the SurfaceTexture alive after the view detaches, which onResume
     * relies on when it reuses it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Progress loop state: ProgressUpdater runs on progressHandler, which is bound to the looper
     * of the thread that constructs the fragment.
     */
    Runnable progressRunnable = new ProgressUpdater(this);
    SeekBar seekBar;
    Handler progressHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        rootView
                = getActivity().getLayoutInflater().inflate
                (R.layout.f12_listviewfragment, null);
        // State 12 makes MainActivity's back press open ParentsFragment.
        CallStateHolder.getInstance().setCallState(12);
        videoPath = AlarmSettings.getVideoPath(getContext());
        defaultTitle = AlarmSettings.getTitle(getContext());
        storagePath = AlarmSettings.getStoragePath(getContext());
        episodeName = AlarmSettings.getEpisodeName(getContext());
        videoView
                = (VideoView) rootView.findViewById
                (R.id.layout_videoview_me);

        // Created before the surface listener is set, so onSurfaceTextureAvailable has a player to
        // configure.
        mediaPlayer = new MediaPlayer();
        textureView = (TextureView) rootView.findViewById(R.id.layout_videoview_santa);
        textureView.setSurfaceTextureListener(this);

        titleText = (TextView) rootView.findViewById(R.id.text_parents_text);
        titleText.setText(defaultTitle);

        backButton = (ImageButton) rootView.findViewById(R.id.btn_parentslist_back);
        backButton.setOnClickListener(buttonClickListener);
        shareButton = (ImageButton) rootView.findViewById(R.id.btn_share_parents);
        shareButton.setOnClickListener(buttonClickListener);
        playButton = (ImageButton) rootView.findViewById(R.id.btn_play_parents);
        playButton.setOnClickListener(buttonClickListener);
        stopButton = (ImageButton) rootView.findViewById(R.id.btn_stop_parents);
        stopButton.setOnClickListener(buttonClickListener);
        editButton = (ImageButton) rootView.findViewById(R.id.btn_edit_parents);
        editButton.setOnClickListener(buttonClickListener);
        seekBar = (SeekBar) rootView.findViewById(R.id.video_seekbar);
        // Disabled so the bar only displays progress and the user cannot drag it.
        seekBar.setEnabled(false);
        screenWidthDp = Resources.getSystem().getConfiguration().smallestScreenWidthDp;
        recorder = new MediaRecorder();
        recordFileName = AlarmSettings.getRecordFileName(getContext());
        thumbnailView = (ImageView) rootView.findViewById(R.id.layout_clown_thumb);
        // Must come after the buttons and the player are assigned, since it touches both.
        togglePlayback();
        loadVideoThumbnail();
        return rootView;
    }

    // Stretches the texture horizontally so the video fills the given size.
    void scaleTextureView(int width, int height) {
        // E.g. a 1080 by 2160 view with a 720 by 1280 video gives 2160/1280 = 1.6875 over 1080/720
        // = 1.5, so scaleX is 1.125, pivoting on the centre (540, 1080); the pivot uses integer
        // division, so a width of 1081 also gives 540.
        float scaleX = height / this.videoHeight / (width / this.videoWidth);
        Log.e(logTag, "Default");
        float pivotX = width / 2;
        float pivotY = height / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, 1.0F, pivotX, pivotY);
        this.textureView.setTransform(matrix);
        this.textureView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    String recordFileName;
    void updateRecordTitle(String recordFileName, String newTitle) {
        // Bound arguments keep titles with quotes from breaking the statement; no row changes if
        // no recordFile matches.
        SQLiteDatabase db = new RecordDatabaseHelper(getContext()).getWritableDatabase();
        db.execSQL("UPDATE " + "record" + " SET recordTitle = ? WHERE recordFile = ?",
                new Object[]{newTitle, recordFileName});
        db.close();
    }

    /**
     * Cancelled by ProgressStopOnCompletion if it is still queued on launchHandler.
     */
    Runnable launchMainRunnable = new MainActivityLauncher(this);

    View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    /**
     * Defaults to null; ProgressStopOnCompletion resets it to null after removing
     * launchMainRunnable.
     */
    Handler launchHandler;
}

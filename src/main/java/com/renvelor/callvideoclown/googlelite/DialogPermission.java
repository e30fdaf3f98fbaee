/*
 * Shows a popup with camera, microphone and photos icons, each showing a done image once its
 * permission is granted. The public request methods either mark an icon done at once or call
 * requestPermissions with that permission's request code. onRequestPermissionsResult maps the code
 * back: on a grant it marks the icon, and when the system will no longer prompt it opens
 * DialogAlert. After each grant, finishIfAllGranted closes the popup once all three are held;
 * onCreate runs it too, so a fully granted user sees the popup only briefly. The background bitmap
 * decoded in onCreate is recycled in onDestroy.
 */
package com.renvelor.callvideoclown.googlelite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;

public class DialogPermission extends Activity {
    ImageButton closeButton;
    /**
     * Shared by all three permission icons.
     */
    View.OnClickListener clickListener = new PermissionClickListener(this);
    ImageView popupImage;
    CheckBox dontShowCheckBox;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ImageView cameraView;
    ImageView microphoneView;
    ImageView photosView;
    /**
     * onRequestPermissionsResult tells the requests apart by these codes.
     */
    public final int CAMERA_REQUEST = 102;
    /**
     * Final fields with constant initialisers are compile-time constants, which is what lets the
     * switch in onRequestPermissionsResult use them as case labels.
     */
    public final int AUDIO_REQUEST = 100;
    public final int STORAGE_REQUEST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_dialog);
        this.closeButton = (ImageButton) findViewById(R.id.btn_permissiondialog_close);
        this.closeButton.setOnClickListener(new PermissionCloseListener(this));
        this.dontShowCheckBox = (CheckBox) findViewById(R.id.tgg_permission_popup);
        this.dontShowCheckBox.setOnCheckedChangeListener(new PermissionCheckListener(this));
        this.cameraView = (ImageView) findViewById(R.id.permission_camera);
        this.microphoneView = (ImageView) findViewById(R.id.permission_microphone);
        this.photosView = (ImageView) findViewById(R.id.permission_photos);
        this.cameraView.setOnClickListener(this.clickListener);
        this.microphoneView.setOnClickListener(this.clickListener);
        this.photosView.setOnClickListener(this.clickListener);
        this.popupImage = (ImageView) findViewById(R.id.img_permission_popup);
        // This must stay a BitmapDrawable, because recycleBackground casts the background to that
        // type in onDestroy.
        this.popupImage.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.f1_img_popup_permissionrequest)));
        // Icons are set before the finish check, so they are correct even when the popup closes at
        // once.
        updatePermissionIcons();
        finishIfAllGranted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the popup bitmap decoded in onCreate; a null view or a null background is left
        // alone.
        recycleBackground(findViewById(R.id.img_permission_popup));
    }

    private void finishIfAllGranted() {
        // Storage counts as granted here through READ_EXTERNAL_STORAGE alone, the same test the
        // photos icon uses.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    private void updatePermissionIcons() {
        boolean hasPhotoPermission;
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        boolean hasAudioPermission = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
        // The photos icon follows READ_EXTERNAL_STORAGE only.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            hasPhotoPermission = true;
        } else {
            hasPhotoPermission = false;
        }
        if (hasCameraPermission) {
            this.cameraView.setBackgroundResource(R.drawable.f1_btn_permission_done);
        } else {
            this.cameraView.setBackgroundResource(R.drawable.f1_btn_permission_camera);
        }
        if (hasAudioPermission) {
            this.microphoneView.setBackgroundResource(R.drawable.f1_btn_permission_done);
        } else {
            this.microphoneView.setBackgroundResource(R.drawable.f1_btn_permission_microphone);
        }
        if (hasPhotoPermission) {
            this.photosView.setBackgroundResource(R.drawable.f1_btn_permission_done);
        } else {
            this.photosView.setBackgroundResource(R.drawable.f1_btn_permission_storage);
        }
    }

    /**
     * Callers must run on API 23 or newer, because checkSelfPermission,
     * shouldShowRequestPermissionRationale and requestPermissions exist on Activity only from
     * there.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestCameraPermission() {
        if (checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            // A true rationale means an earlier request was denied; the icon is reset to its
            // not-granted image and the request is made again anyway.
            if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                this.cameraView.setBackgroundResource(R.drawable.f1_btn_permission_camera);
            }
            // The answer arrives asynchronously in onRequestPermissionsResult under
            // CAMERA_REQUEST.
            requestPermissions(new String[]{"android.permission.CAMERA"}, this.CAMERA_REQUEST);
            return;
        }
        // Already granted: mark the icon, then check whether this was the last permission missing.
        this.cameraView.setBackgroundResource(R.drawable.f1_btn_permission_done);
        finishIfAllGranted();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestMicrophonePermission() {
        if (checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                this.microphoneView.setBackgroundResource(R.drawable.f1_btn_permission_microphone);
            }
            requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, this.AUDIO_REQUEST);
            return;
        }
        this.microphoneView.setBackgroundResource(R.drawable.f1_btn_permission_done);
        finishIfAllGranted();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        // Unlike finishIfAllGranted, this path needs both WRITE and READ storage before the icon
        // is marked done.
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            this.photosView.setBackgroundResource(R.drawable.f1_btn_permission_done);
            finishIfAllGranted();
            return;
        }
        if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.photosView.setBackgroundResource(R.drawable.f1_btn_permission_storage);
        }
        // READ comes first and WRITE second; onRequestPermissionsResult reads grantResults[0] and
        // [1] in that order.
        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, this.STORAGE_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent alertIntent;
        switch (requestCode) {
            case AUDIO_REQUEST:
                // An empty result array counts as a denial, just as a refusal does.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // After a denial, a false rationale answer means the system will not prompt
                    // again, so DialogAlert is opened; otherwise the denial passes silently.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                        alertIntent = new Intent(this, DialogAlert.class);
                        // ALERT_NUM 1 selects DialogAlert's microphone message; storage uses 2 and
                        // camera uses 0.
                        alertIntent.putExtra("ALERT_NUM", 1);
                        startActivity(alertIntent);
                        return;
                    }
                    return;
                }
                this.microphoneView.setBackgroundResource(R.drawable.f1_btn_permission_done);
                finishIfAllGranted();
                return;
            case STORAGE_REQUEST:
                // Storage needs both the READ and WRITE results granted, but the rationale check
                // below asks only about WRITE.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        alertIntent = new Intent(this, DialogAlert.class);
                        alertIntent.putExtra("ALERT_NUM", 2);
                        startActivity(alertIntent);
                        return;
                    }
                    return;
                }
                this.photosView.setBackgroundResource(R.drawable.f1_btn_permission_done);
                finishIfAllGranted();
                return;
            case CAMERA_REQUEST:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                        alertIntent = new Intent(this, DialogAlert.class);
                        alertIntent.putExtra("ALERT_NUM", 0);
                        startActivity(alertIntent);
                        return;
                    }
                    return;
                }
                this.cameraView.setBackgroundResource(R.drawable.f1_btn_permission_done);
                finishIfAllGranted();
                return;
            // Request codes this activity did not issue are ignored.
            default:
                return;
        }
    }

    /**
     * Detaches the callback, frees the bitmap and then clears the background, so the view no
     * longer refers to a recycled bitmap. It assumes a BitmapDrawable background; any other kind
     * throws ClassCastException.
     */
    private void recycleBackground(View view) {
        if (view != null) {
            Drawable currentDrawable = view.getBackground();
            if (currentDrawable != null) {
                currentDrawable.setCallback(null);
                ((BitmapDrawable) currentDrawable).getBitmap().recycle();
                view.setBackgroundDrawable(null);
            }
        }
    }
}

package com.renvelor.callvideoclown.googlelite;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

class SelectShareClickListener implements View.OnClickListener {

    final DialogSelectShare shareDialog;

    SelectShareClickListener(DialogSelectShare shareDialog)
    {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View v) {
        // The rendered file sits in the Downloads folder of the app's external files.
        File renderedFile = new File(shareDialog.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                shareDialog.qualityFileName);
        switch (v.getId()) {
            case R.id.btn_save_gallery:
                // copyToGallery shows the "Saved." toast itself.
                shareDialog.copyToGallery(renderedFile.getAbsolutePath(), shareDialog.qualityFileName,
                        shareDialog.qualityFileName);
                break;
            case R.id.btn_share:
                // A file:// uri; onCreate's plain VmPolicy lets it leave the app.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(renderedFile));
                shareDialog.startActivity(Intent.createChooser(sendIntent,
                        shareDialog.getString(R.string.app_name)));
                break;
            case R.id.btn_share_select_close:
                shareDialog.finish();
                break;
        }
    }
}

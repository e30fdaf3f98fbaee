/*
 * Shows a transparent, title-less popup that offers the all-episodes purchase. onCreate takes the
 * shared BillingHelper, sends all three buttons to one AllEpisodesClickListener, and shows the
 * eraser image when ads are already removed. The purchase result comes back through
 * purchaseListener to AllEpisodesPurchaseListener. onDestroy frees the bitmap behind the popup
 * image.
 */
package com.renvelor.callvideoclown.googlelite.Popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.renvelor.callvideoclown.googlelite.InAppManager;
import com.renvelor.callvideoclown.googlelite.R;
import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;

public class DialogAllEpisodes extends Activity {
    ImageButton closeButton;
	BillingHelper billingHelper;

	ImageView eraserImage;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.recycleBackground(this.findViewById(R.id.img_allepisode_popup));
	}
    /**
     * Set by the click listener just before the purchase flow starts and read by the purchase
     * listener to match the SKU; null until purchase is tapped.
     */
    String purchaseProductId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.allepisodes_popup);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		eraserImage = findViewById(R.id.allepisode_txt_eraser_image);

		// Get the BillingHelper
		billingHelper = InAppManager.getInstance(this).getBilling();

		closeButton = (ImageButton) findViewById(R.id.btn_allepisode_close);
		purchaseButton = (ImageButton) findViewById(R.id.btn_allepisode_purchase);
		noThanksButton = (ImageButton) findViewById(R.id.btn_allepisode_nothanks);
		
		closeButton.setOnClickListener(clickListener);
		purchaseButton.setOnClickListener(clickListener);
		noThanksButton.setOnClickListener(clickListener);

		showEraserImage();
	}
	private void showEraserImage() {
		// A missing status counts as not removed; only the exact string YES shows the image.
		if (InAppManager.getInstance(DialogAllEpisodes.this).getAdsRemovedStatus() != null &&
				InAppManager.getInstance(DialogAllEpisodes.this).getAdsRemovedStatus().equals("YES")) {
			eraserImage.setVisibility(View.VISIBLE);
		}
	}
	ImageButton purchaseButton;
	ImageButton noThanksButton;
	
	/**
	 * Detaches the drawable callback, recycles the bitmap and clears the background so the view
	 * never draws a recycled bitmap; expects a BitmapDrawable background.
	 */
	private void recycleBackground(View background) {
        if (background != null) {
            Drawable curDrawable = background.getBackground();
            if (curDrawable != null) {
                curDrawable.setCallback(null);
                Bitmap curBitmap = ((BitmapDrawable) curDrawable).getBitmap();
                curBitmap.recycle();
                background.setBackgroundDrawable(null);
            }
        }
    }


	/**
	 * Field initializers run at construction, so both listeners exist before onCreate wires them
	 * up.
	 */
	final View.OnClickListener clickListener = new AllEpisodesClickListener(this);

	final BillingHelper.BillingPurchaseListener purchaseListener = new AllEpisodesPurchaseListener(this);
}

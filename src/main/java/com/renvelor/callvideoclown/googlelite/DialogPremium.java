/*
 * Shows a transparent, titleless premium popup whose close, no-thanks and purchase buttons share
 * one click listener, with its billing helper taken from the InAppManager singleton. The
 * background bitmap decoded in onCreate is recycled in onDestroy. An eraser image appears when the
 * ads-removed status is the string YES.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;

public class DialogPremium extends Activity {
    ImageButton closeButton;
    View.OnClickListener clickListener = new PremiumClickListener(this);
    ImageButton noThanksButton;
    ImageButton purchaseButton;
    ImageView popupImage;
    ImageView eraserImage;
    BillingHelper billingHelper;
    String productId;
    /**
     * Created with the activity at construction, before onCreate assigns billingHelper.
     */
    BillingHelper.BillingPurchaseListener purchaseListener = new PremiumPurchaseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.premium_popup);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.billingHelper = InAppManager.getInstance(this).getBilling();
        this.closeButton = (ImageButton) findViewById(R.id.btn_premium_close);
        this.noThanksButton = (ImageButton) findViewById(R.id.btn_premium_nothanks);
        this.purchaseButton = (ImageButton) findViewById(R.id.btn_premium_purchase);
        this.eraserImage = (ImageView) findViewById(R.id.premium_txt_eraser_image);
        this.closeButton.setOnClickListener(this.clickListener);
        this.noThanksButton.setOnClickListener(this.clickListener);
        this.purchaseButton.setOnClickListener(this.clickListener);
        this.popupImage = (ImageView) findViewById(R.id.img_premium_popup);
        // This must stay a BitmapDrawable, because recycleBackground casts to that type.
        this.popupImage.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.f2_img_popup_premium)));
        showEraserIfPurchased();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleBackground(findViewById(R.id.img_premium_popup));
    }

    private void showEraserIfPurchased() {
        // The null check comes first, so equals is never called on null. Any value other than
        // exactly YES, including a different case, leaves the eraser at its layout visibility.
        if (InAppManager.getInstance(this).getAdsRemovedStatus() != null && InAppManager.getInstance(this).getAdsRemovedStatus().equals("YES")) {
            this.eraserImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the callback, recycles the bitmap and clears the background, so the view holds no
     * recycled bitmap; a background that is not a BitmapDrawable would throw ClassCastException.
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

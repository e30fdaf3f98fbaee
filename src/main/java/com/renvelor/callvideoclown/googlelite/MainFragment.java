/*
 * Drives the main screen, whose call, parents, close and share buttons all share one click
 * listener, plus a four-dot passcode overlay. showPasscodePage reads the stored passcode from the
 * database and switches the overlay into set or enter mode through settingPasscode. The key
 * listener, input filter and billing listener are separate classes built with this fragment, and
 * they work on its shared fields. Before opening the call or parents page, an ad is shown only
 * when InAppManager reports ads-removed status "NO". onCreateView must run first, because every
 * other method uses the views it binds.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvelor.callvideoclown.googlelite.billing.BillingHelper;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {
    static String TAG = "F1_MainFragment";

    LinearLayout parentLayout;
    String pendingPasscode, passcode, enteredPasscode;
    ImageView backgroundImage;
    Animation shakeAnimation;
    EditText passcodeEdit;
    ImageButton callButton, parentsButton, closeButton, shareButton;
    TextView titleText;
    /**
     * There is one dot per passcode digit, and resetPasscodeDots loops over exactly these four.
     */
    ImageView[] passcodeDots = new ImageView[4];

    /**
     * Counts the digits typed in the current attempt; showPasscodePage and resetPasscodeDots set
     * it back to 0.
     */
    int enteredCount;
    /**
     * True while the overlay creates a passcode, false while it checks one; showSetPasscode and
     * showEnterPasscode set it.
     */
    boolean settingPasscode;
    boolean enabled = true;
    InputMethodManager inputMethodManager;
    SQLiteDatabase database;
    Cursor cursor;
    BillingHelper appConfig ;
    String lastValue;

    /**
     * Each listener is built once with this fragment and reused for every view it is attached to.
     */
    View.OnClickListener clickListener = new MainClickListener(this);

    BillingHelper.BillingPurchaseListener billingListener = new PurchaseFinishedListener(this);

    View.OnKeyListener keyListener = new PasscodeKeyListener(this);

    public InputFilter passcodeFilter = new PasscodeInputFilter(this);


    // show passcode input dialog
    final void showPasscodePage() {

        Log.e(TAG, "gotoPasswordPage");

        passcodeEdit.setVisibility(View.VISIBLE);
        passcodeEdit.requestFocus();

        // Reads the passcode table and takes column 1 of its first row; moveToFirst is not
        // checked, so the table must already contain a row.
        database = DatabaseHelper.getInstance(getActivity()).getWritableDatabase();
        cursor = database.query("passcode", null, null, null, null, null, null);
        cursor.moveToFirst();
        passcode = cursor.getString(1);
        cursor.close();

        // The literal text "null", not a Java null, marks that no passcode exists yet, so the user
        // is asked to set one.
        if (passcode.equals("null")) {
            showSetPasscode();
        } else {
            Log.e(TAG, passcode);
            showEnterPasscode();
        }

        passcodeEdit.setText(null);
        parentLayout.setVisibility(View.VISIBLE);
        // showKeyboard also assigns inputMethodManager, which hideKeyboard depends on later.
        showKeyboard();
        enteredCount = 0;
    }


    // share app via available send targets
    final void shareApp() {
        BitmapFactory.decodeResource(getResources(),R.drawable.icon);
        // Builds one send intent per app that accepts an image send, each pinned to that app's
        // package.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");

        PackageManager pm = rootView.getContext().getPackageManager();
        List<ResolveInfo> launchables = pm.queryIntentActivities(sendIntent,0);
        // With no matching app there is nothing to offer, and returning here keeps
        // intents.remove(0) from running on an empty list.
        if (launchables.isEmpty()) {
            return;
        }

        List<Intent> intents = new ArrayList<>();
        for (ResolveInfo ri:launchables) {
            Intent intent = (Intent)sendIntent.clone();
            // One specific package gets a plain-text intent; every other package keeps the image
            // type, and both carry the app name and share link.
            if (ri.activityInfo.packageName.toLowerCase().equals("com.facebook.katana")) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_url));
            } else {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_url));
            }
            intent.setPackage(ri.activityInfo.packageName);
            intents.add(intent);
        }

        // The first app's intent becomes the chooser's main target and the rest become initial
        // choices; for example, three matching apps give one target plus two initial intents.
        Intent finalIntent = intents.remove(0);
        Intent chooser = Intent.createChooser(finalIntent, getResources().getString(R.string.app_name));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[] {}));
        startActivity(chooser);
    }


    // shake passcode input image
    final void shakePasscodeImage() {
        // Looks the view up through the activity rather than rootView, so the view must be in the
        // activity's current layout.
        View passcodeImage = getActivity().findViewById(R.id.image_main_passcodeImage);
        passcodeImage.startAnimation(shakeAnimation);
    }


    // show the after-call ad when ads are not removed
    private void showCallAfterAdIfNeeded() {

        // An ad shows only for a status of exactly "NO"; a null status or any other value shows
        // nothing.
        if(InAppManager.getInstance(getActivity()).getAdsRemovedStatus() != null
                && InAppManager.getInstance(getActivity()).getAdsRemovedStatus().equals("NO")) {

            // onCreateView runs before onResume resets the state to 1, so this test sees whatever
            // value was left before this fragment's view was created.
            if(CallStateHolder.getInstance().getCallState() == 4) {
                AdManager.getInstance(getActivity()).showCallAfterAd();
            }
        }
    }


    // go to call page
    final void openCallPage() {

        // Uses the same ads-removed test as above; the secondary ad is shown, and navigation to
        // destination 2 happens either way.
        if(InAppManager.getInstance(getActivity()).getAdsRemovedStatus() != null
                && InAppManager.getInstance(getActivity()).getAdsRemovedStatus().equals("NO")) {

            AdManager.getInstance(getActivity()).showSecondaryAd();
        }

        navigateTo(2, true);
    }


    // go to parents page
    final void openParentsPage() {

        // The parents page uses the main ad and destination 11.
        if(InAppManager.getInstance(getActivity()).getAdsRemovedStatus() != null
                && InAppManager.getInstance(getActivity()).getAdsRemovedStatus().equals("NO")) {

            AdManager.getInstance(getActivity()).showMainAd();
        }

        navigateTo(11, true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the background bitmap decoded in onCreateView.
        releaseBackground(rootView.findViewById(R.id.img_main_bg));
        System.gc();

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        InAppManager.getInstance(getActivity()).initialize();

        // Every return to the foreground resets the shared call state to 1 and drops focus from
        // the hidden passcode field.
        CallStateHolder.getInstance().setCallState(1);
        passcodeEdit.clearFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent and kept in rootView, which the other methods use for their
        // lookups.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.f1_mainfragment, null);
        appConfig = InAppManager.getInstance(getContext()).getBilling();

        callButton = (ImageButton) rootView.findViewById(R.id.btn_main_call);
        callButton.setOnClickListener(clickListener);

        parentsButton = (ImageButton) rootView.findViewById(R.id.btn_main_parents);
        parentsButton.setOnClickListener(clickListener);

        closeButton = (ImageButton) rootView.findViewById(R.id.btn_passcode_close);
        closeButton.setOnClickListener(clickListener);

        shareButton = (ImageButton) rootView.findViewById(R.id.btn_main_share);
        shareButton.setOnClickListener(clickListener);

        parentLayout = (LinearLayout) rootView.findViewById(R.id.layout_main_parent);

        passcodeEdit = (EditText) rootView.findViewById(R.id.edit_main_edit);
        passcodeEdit.setOnKeyListener(keyListener);
        passcodeEdit.setFilters(new InputFilter[]{passcodeFilter});
        // The field stays invisible until showPasscodePage reveals it.
        passcodeEdit.setVisibility(View.INVISIBLE);

        titleText = (TextView) rootView.findViewById(R.id.text_main_setpasscode);
        titleText.setTypeface(typeface);

        passcodeDots[0] = (ImageView) rootView.findViewById(R.id.image_main_passcode1);
        passcodeDots[1] = (ImageView) rootView.findViewById(R.id.image_main_passcode2);
        passcodeDots[2] = (ImageView) rootView.findViewById(R.id.image_main_passcode3);
        passcodeDots[3] = (ImageView) rootView.findViewById(R.id.image_main_passcode4);

        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);

        backgroundImage = (ImageView) rootView.findViewById(R.id.img_main_bg);

        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The bitmap is held as the view's background, not its image source, which is where
        // releaseBackground later looks for it.
        backgroundImage.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.bg_background)));

        // Runs on every view creation, so coming back to this screen can show the after-call ad.
        showCallAfterAdIfNeeded();
        return rootView;
    }

    // hide the action button and log the update
    void updateUi(String title) {
        InAppManager.getInstance(getContext()).getActionButton().setVisibility(View.GONE);
        Log.e(TAG, "UpdateUi   : " + title);
    }


    // show enter passcode prompt
    void showEnterPasscode() {
        settingPasscode = false;
        titleText.setText(R.string.enter_passcode);
        resetPasscodeDots();
    }


    // hide keyboard and passcode input
    void closePasscodeInput() {
        passcodeEdit.setVisibility(View.INVISIBLE);
        backgroundImage.setVisibility(View.VISIBLE);
        parentLayout.setVisibility(View.GONE);
        // hideKeyboard needs the inputMethodManager that showKeyboard assigns.
        hideKeyboard();
        resetPasscodeDots();
    }


    // show set passcode prompt
    void showSetPasscode() {
        settingPasscode = true;
        // Looks up the same view id as onCreateView, so passcodeEdit keeps pointing at the same
        // field.
        passcodeEdit = (EditText) rootView.findViewById(R.id.edit_main_edit);
        titleText.setText(R.string.set_passcode);
        resetPasscodeDots();
    }


    // reset passcode dots status
    void resetPasscodeDots() {
        // Clearing the text and the count together keeps the field and enteredCount matching.
        passcodeEdit.setText(null);
        enteredCount = 0;
        for (int i = 0; i < 4; i++) {
            passcodeDots[i].setImageResource(R.drawable.f1_passcode_blank);
        }
    }


    // hide keyboard
    void hideKeyboard() {
        // inputMethodManager is assigned only in showKeyboard, so at least one showKeyboard call
        // must come before this.
        inputMethodManager.hideSoftInputFromWindow(passcodeEdit.getWindowToken(), 0);
    }


    // show passcode input keyboard
    void showKeyboard() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(passcodeEdit, 0);
    }


    // release background image
    private void releaseBackground(View view) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable != null) {
                drawable.setCallback(null);
                ((BitmapDrawable) drawable).getBitmap().recycle();
                view.setBackgroundDrawable(null);
            }
        }
    }

}

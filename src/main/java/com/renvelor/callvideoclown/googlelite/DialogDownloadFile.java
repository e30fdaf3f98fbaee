/*
 * Declares an activity that adds no behaviour of its own to Activity.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.Activity;

public class DialogDownloadFile extends Activity {
}

/*
 * Click handler given to the delete-confirmation dialog's OK button in ParentsFragment; it keeps
 * the fragment that created it.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.DialogInterface;

class DeleteAlarmListener implements DialogInterface.OnClickListener {
	final ParentsFragment parentsFragment;

	DeleteAlarmListener(ParentsFragment frag) {
		this.parentsFragment = frag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

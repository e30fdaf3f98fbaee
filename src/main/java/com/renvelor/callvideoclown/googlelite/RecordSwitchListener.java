/*
 * Forwards each checked change of the record switch to ParentsFragment.storeRecordSetting, which
 * saves the value to preferences and copies it into AppState.
 */
package com.renvelor.callvideoclown.googlelite;

import android.widget.CompoundButton;

class RecordSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ParentsFragment parentsFragment;

	RecordSwitchListener(ParentsFragment frag) {
		this.parentsFragment = frag;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		ParentsFragment.storeRecordSetting(parentsFragment, isChecked);
	}

}

/*
 * Confirms a multi-item delete: on the dialog's click it walks the checked positions in the owner
 * fragment's adapter, removing each item, deleting its record and reloading the list, then closes
 * the action mode.
 */
package com.renvelor.callvideoclown.googlelite;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.ActionMode;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
    final ActionMode mode;
    final MultiChoiceCallback owner;

    DeleteSelectedListener(MultiChoiceCallback owner, ActionMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SparseBooleanArray checkList = owner.fragment.adapter.getSelectedItems();
        int checkSize = checkList.size();
        // Goes from the highest key down, since the keys are sorted ascending and removing a later
        // item leaves the earlier positions unshifted.
        for (int i = checkSize - 1; i >= 0; i--) {
            if (checkList.valueAt(i)) {
                owner.fragment.adapter.remove(owner.fragment.adapter.getItem(checkList.keyAt(i)));
                owner.fragment.deleteRecord(owner.fragment.recordFileNames[checkList.keyAt(i)]);
                owner.fragment.loadRecords();
            }
        }
        mode.finish();
    }
}

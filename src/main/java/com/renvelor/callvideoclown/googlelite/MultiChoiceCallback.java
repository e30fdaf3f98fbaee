/*
 * Runs multi-select mode on the fragment's list: checking an item updates the title count and
 * toggles the adapter's selection, Delete asks for confirmation and passes the work to
 * DeleteSelectedListener, and ending the mode clears the selection and resets the shared flag.
 */
package com.renvelor.callvideoclown.googlelite;

import android.app.AlertDialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

// CHOICE MODE CALLBACK //
class MultiChoiceCallback implements AbsListView.MultiChoiceModeListener {
    final ParentsFragment fragment;

    MultiChoiceCallback(ParentsFragment parentsFragment) {
        this.fragment = parentsFragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        // Only the delete item is handled; returning false lets the framework deal with any other
        // item.
        if (item.getItemId() == R.id.delete) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this.fragment.getActivity());
            // The null negative listener only dismisses the dialog, so deletion happens only on
            // OK.
            alert.setTitle("Delete").setMessage("Are you sure?").setPositiveButton(android.R.string.ok, new DeleteSelectedListener(this, actionMode))
                    .setNegativeButton(android.R.string.cancel, null).show();
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.action_menu, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        this.fragment.adapter.clearSelection();
        // selectionModeActive is static, the same field set through
        // ParentsFragment.selectionModeActive below.
        fragment.selectionModeActive = false;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
        ParentsFragment.selectionModeActive = true;
        // The count is read fresh from the list view each time, so checking a third item shows "3
        // Selected".
        actionMode.setTitle(this.fragment.listView.getCheckedItemCount() + " Selected");
        this.fragment.adapter.toggleSelection(position);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // False tells the framework the menu was not changed.
        return false;
    }
}

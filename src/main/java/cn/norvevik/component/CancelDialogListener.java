/*
 * Handles the negative button of the save-photo confirmation dialog built in
 * SaveLongClickListener: a click only closes the dialog, and nothing is saved.
 */
package cn.norvevik.component;

import android.view.View;

import cn.norvevik.cw.ui.more.MoreFragment;

class CancelDialogListener implements View.OnClickListener {
    final SaveLongClickListener longClickListener;
    private final MoreFragment.CWDialog dialog;

    CancelDialogListener(SaveLongClickListener longClickListener, MoreFragment.CWDialog dialog) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}

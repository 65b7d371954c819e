/*
 * Long-press handler for a pager page. It builds a confirmation dialog with localized title, OK
 * and cancel labels. ConfirmSaveListener starts the save for this page, and CancelDialogListener
 * only closes the dialog. The window attributes are handed to the controller to set the width, and
 * then the dialog is shown.
 */
package cn.norvevik.component;

import android.view.View;
import android.view.WindowManager;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.more.MoreFragment;

class SaveLongClickListener implements View.OnLongClickListener {
    final PhotoPagerAdapter adapter;
    private final int position;

    SaveLongClickListener(PhotoPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View arg0) {
        final MoreFragment.CWDialog dialog = new MoreFragment.CWDialog(adapter.controller.activity);
        dialog.setTitle(adapter.controller.activity.getString(R.string.photo_save_msg));
        dialog.setPositiveText(adapter.controller.activity.getString(R.string.dialog_ok));
        dialog.setNegativeText(adapter.controller.activity.getString(R.string.dialog_cancel));
        dialog.setPositiveListener(new ConfirmSaveListener(this, dialog, position));
        dialog.setNegativeListener(new CancelDialogListener(this, dialog));
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        adapter.controller.applyScreenWidth(lp);
        dialog.show();

        // Returning false leaves the long press unconsumed, so the view gives no haptic feedback
        // and may still deliver a click when the finger lifts.
        return false;
    }
}

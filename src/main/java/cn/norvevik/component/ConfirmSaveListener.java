/*
 * Handles the positive button of the save confirmation dialog: it closes the dialog, then asks the
 * owning PhotoPagerAdapter to save the picture for the page position captured at the long press.
 */
package cn.norvevik.component;

import android.view.View;

import cn.norvevik.cw.ui.more.MoreFragment;

class ConfirmSaveListener implements View.OnClickListener {
    final SaveLongClickListener longClickListener;
    private final MoreFragment.CWDialog dialog;
    private final int position;

    ConfirmSaveListener(SaveLongClickListener longClickListener, MoreFragment.CWDialog dialog, int position) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        // The position is fixed when the listener is built, so the page saved is the one that was
        // long-pressed, even if the pager has moved since.
        longClickListener.adapter.preloadImage(position);
    }
}

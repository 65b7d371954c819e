/*
 * Click listener whose only action is to dismiss the dialog it was built with; the fragment it is
 * given is only stored in a field.
 */
package cn.norvevik.cw.ui.more;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final MoreFragment fragment;
    private final MoreFragment.CWDialog dialog;

    DialogDismissClickListener(final MoreFragment moreFragment, final MoreFragment.CWDialog cWDialog) {
        fragment = moreFragment;
        dialog = cWDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

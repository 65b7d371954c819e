/*
 * Carries out a confirmed logout: closes the dialog, clears the saved session through
 * UserPrefs.logout, queues ClearLocalDataTask, then has the parent MemberFragment show the login
 * screen sliding in from the right.
 */
package cn.norvevik.cw.ui.member;

import android.content.DialogInterface;

import cn.norvevik.cw.util.BackgroundExecutor;

class LogoutClickListener implements android.content.DialogInterface.OnClickListener {
    final MemberCenterFragment fragment;

    LogoutClickListener(MemberCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        fragment.userPrefs.logout();
        BackgroundExecutor.getInstance().execute(new ClearLocalDataTask(this));
        ((MemberFragment) fragment.getParentFragment()).showStartFragment(1);
    }
}

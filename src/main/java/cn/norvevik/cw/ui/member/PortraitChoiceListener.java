/*
 * Acts on the avatar dialog choice by position: 0 starts the camera flow, 1 the gallery pick, 2
 * cancels the dialog, and any other value does nothing.
 */
package cn.norvevik.cw.ui.member;

import android.content.DialogInterface;

class PortraitChoiceListener implements android.content.DialogInterface.OnClickListener {
    final MemberCenterFragment fragment;

    PortraitChoiceListener(MemberCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                fragment.takePhoto();
                break;
            case 1:
                fragment.pickImage();
                break;
            case 2:
                dialog.cancel();
                break;
            default:
                break;
        }
    }
}

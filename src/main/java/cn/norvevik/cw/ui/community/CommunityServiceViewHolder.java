/*
 * Holds the views of one community service row and the service currently bound to it. The adapter
 * stores it as the row's tag, and item clicks read it back.
 */
package cn.norvevik.cw.ui.community;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.cw.db.entity.CommunityService;

class CommunityServiceViewHolder {

    final CommunityServiceActivity activity;

    ImageView logoView;
    TextView nameView;
    TextView linkmanView;
    TextView addressView;
    Button callButton;
    Button locationButton;
    CommunityService service;

    CommunityServiceViewHolder(CommunityServiceActivity activity) {
        this.activity = activity;
    }
}

/*
 * Click handler for a reply row. The clicked view's tag must hold the ShopTalk, which is passed to
 * the owning adapter's fragment for a resend confirmation.
 */
package cn.norvevik.cw.ui.feedback;

import android.view.View;

import cn.norvevik.cw.db.entity.ShopTalk;

/**
* 回复项点击后事件，将所点击的回复交给界面处理
* */
class TagClickListener implements View.OnClickListener {
    TagClickListener(MessageAdapter a) {
    	owner = a;
    }

    final MessageAdapter owner;

    @Override
    public void onClick(View v) {
        ShopTalk comment = (ShopTalk) v.getTag();
        owner.fragment.confirmResend(comment);
    }
}

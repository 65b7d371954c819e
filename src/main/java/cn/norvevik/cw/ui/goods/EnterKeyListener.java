/*
 * Submits the owning search activity's query when the Enter key is released in the view this
 * listener is attached to.
 */
package cn.norvevik.cw.ui.goods;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final BaseGoodsSearchActivity owner;

    EnterKeyListener(BaseGoodsSearchActivity baseGoodsSearchActivity) {
        owner = baseGoodsSearchActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the key-up action triggers a submit, so one press submits once. Returning false
        // lets other keys through.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            this.owner.submitSearch();
            return true;
        }
        return false;
    }
}

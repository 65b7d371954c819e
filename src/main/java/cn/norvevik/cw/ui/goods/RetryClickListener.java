/*
 * Hands a try-again click to the host's onRetry, used after showErrorAndReset has cleared the
 * category.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {

    final GoodsFragment fragment;

    RetryClickListener(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.host.onRetry();
    }
}

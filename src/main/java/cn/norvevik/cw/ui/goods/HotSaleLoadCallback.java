/*
 * Updates HotSaleActivity according to the load result code. Code 0 hides bad_network, copies the
 * products from hotSaleService and shows them. Code 4 shows the panel with other_exception. Codes
 * 1, 2 and 32 show it with network_exception and make try_again reload. Any other code leaves the
 * screen unchanged.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

/**
 * 加载回调，获取数据成功时更新界面，获取失败时显示网络异常信息
 * 
 */
class HotSaleLoadCallback extends EmptyCallback {

    final HotSaleActivity activity;

    HotSaleLoadCallback(HotSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int code) {
        switch (code) {
            case 0:
                activity.findViewById(R.id.bad_network).setVisibility(View.GONE);
                // products must be replaced before showProducts, because HotSalePagerAdapter reads
                // activity.products for its count and pages.
                activity.products = activity.hotSaleService.getHotProducts();
                activity.showProducts();
                break;
            case 4:
                // 其他异常
                activity.findViewById(R.id.bad_network).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.other_exception).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.network_exception).setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 32:
                // 网络异常，允许重试
                activity.findViewById(R.id.bad_network).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.other_exception).setVisibility(View.GONE);
                activity.findViewById(R.id.network_exception).setVisibility(View.VISIBLE);
                // Each network failure installs a new retry listener, which replaces the previous
                // one.
                activity.findViewById(R.id.try_again).setOnClickListener(new RetryClickListener2(this));
                break;
        }
    }

}

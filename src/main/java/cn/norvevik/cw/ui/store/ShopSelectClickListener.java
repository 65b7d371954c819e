package cn.norvevik.cw.ui.store;

import android.view.View;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.PriceFormatter;

class ShopSelectClickListener implements View.OnClickListener {

    final NearbyShopActivity activity;
    private final Shop shop;

    ShopSelectClickListener(NearbyShopActivity activity, Shop shop) {
        this.activity = activity;
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        // Records the shop change, stores it as the locator's shop, and then finishes with the
        // nearby message.
        PriceFormatter.saveShop(shop, activity, activity.locator);
        activity.locator.saveShop(shop);
        activity.sendNearbyMessageAndFinish();
    }
}

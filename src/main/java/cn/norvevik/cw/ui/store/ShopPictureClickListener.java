/*
 * Opens the shop picture screen for one shop, passing the manager portrait and the shop image as
 * one comma-joined extra. When both are empty, it shows a short toast instead.
 */
package cn.norvevik.cw.ui.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;

class ShopPictureClickListener implements View.OnClickListener {

    final NearbyShopActivity activity;
    private final Shop shop;

    ShopPictureClickListener(NearbyShopActivity activity, Shop shop) {
        this.activity = activity;
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(shop.manager_portrait)
                && TextUtils.isEmpty(shop.shop_image)) {
            Toast.makeText(activity,
                    activity.getString(R.string.shop_no_picture),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Joined as portrait, comma, shop image: for example, "p.jpg" and "s.jpg" give
            // "p.jpg,s.jpg". This branch runs when at least one of the two is non-empty.
            String images = new StringBuilder(String.valueOf(shop.manager_portrait))
                    .append(",").append(shop.shop_image).toString();
            Intent intent = new Intent(activity, ShopEnvironmentActivity.class);
            intent.putExtra("shopImage", images);
            activity.startActivity(intent);
        }

    }
}

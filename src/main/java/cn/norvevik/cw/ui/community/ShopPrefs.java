/*
 * Stores the current and last shop ids in a private preferences file behind a process-wide
 * singleton; each id reads as -1 if it was never stored.
 */
package cn.norvevik.cw.ui.community;

import android.content.Context;
import android.content.SharedPreferences;

public class ShopPrefs {
    private static ShopPrefs instance;

    private SharedPreferences preferences;

    private ShopPrefs(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("service_catalog_pref", Context.MODE_PRIVATE);
        }
    }

    /**
     * The first caller's Context creates the single instance, and later contexts are ignored.
     */
    public static ShopPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ShopPrefs(context);
        }
        return instance;
    }

    public int getCurrentShopId() {
        return preferences.getInt("current_shop_id", -1);
    }

    public void setCurrentShopId(int id) {
        // commit writes the change synchronously before returning.
        preferences.edit().putInt("current_shop_id", id).commit();
    }

    public int getLastShopId() {
        return preferences.getInt("last_shop_id", -1);
    }

    public void setLastShopId(int id) {
        preferences.edit().putInt("last_shop_id", id).commit();
    }

    public boolean isShopChanged() {
        // True when the two ids differ, including when only one has been stored; for example,
        // current 5 with no last id (-1) returns true.
        return getCurrentShopId() != getLastShopId();
    }

}

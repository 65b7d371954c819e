/*
 * Lazily created singleton that memoizes Shop rows by id in front of ShopDao. getShop checks the
 * in-memory map first and reads the database only on a miss. Found shops stay cached for the life
 * of the process; ids with no row are never cached, so each lookup for them queries the database
 * again.
 */
package cn.norvevik.cw.lbs;

import android.content.Context;

import cn.norvevik.cw.db.dao.ShopDao;
import cn.norvevik.cw.db.entity.Shop;

import java.util.HashMap;

/**
 * 门店数据缓存
 * 
 */
public class ShopCache {
	private static volatile ShopCache instance;

	/**
	 * 获取实例
	 * 
	 * @param context
	 */
	public static ShopCache getInstance(Context context) {
		if (instance == null) {
			synchronized (ShopCache.class) {
				if (instance == null) {
					instance = new ShopCache(context.getApplicationContext());
				}
			}

		}
		return instance;
	}

	/**
	 * Keys are the shop id as a decimal string, matching the string ShopDao.findById takes.
	 */
	private HashMap<String, Shop> cache = new HashMap<String, Shop>();
	private ShopDao dbHelper;

	private ShopCache(Context context) {
		dbHelper = new ShopDao(context);
	}

	/**
	 * id=shopId,无缓存则从数据库取数据并设置缓存
	 * 
	 * @param shopId
	 */
	public Shop getShop(int shopId) {
		// 先从缓存中取门店数据
		Shop shop = cache.get(shopId + "");
		// 缓存未命中，则从数据库中取数据
		if (shop == null) {
			shop = dbHelper.findById(shopId + "");
			// 数据库取到数据，设置缓存
			if (shop != null) {
				// Only non-null results are stored, so a shop added to the database later is still
				// found on the next call.
				cache.put(shopId + "", shop);
			}
		}
		return shop;
	}
}

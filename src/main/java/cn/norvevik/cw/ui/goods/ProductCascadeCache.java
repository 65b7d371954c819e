/*
 * Keeps product lists per key in a shared instance and lazily derives, per key, a list of
 * two-product rows for the cascade view. put and append drop the key's derived rows so that the
 * next getCascade regroups them from the current products.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.cw.db.entity.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ProductCascadeCache {
	public static ProductCascadeCache INSTANCE = new ProductCascadeCache();
	private HashMap<String, ArrayList<Product>> productCache = new HashMap<String, ArrayList<Product>>();
	private HashMap<String, ArrayList<LinkedHashMap<String, Product>>> cascadeCache = new HashMap<String, ArrayList<LinkedHashMap<String, Product>>>();

	private ProductCascadeCache() {
	}

	public static ProductCascadeCache getInstance() {
		return INSTANCE;
	}

	/**
	 * Pairs products strictly in order, ignoring big_show, so every row has "left" and all but
	 * possibly the last have "right". Example: five products give rows {1, 2}, {3, 4}, {5}; an
	 * empty list gives no rows.
	 */
	public ArrayList<LinkedHashMap<String, Product>> toCascade(ArrayList<Product> list) {
		ArrayList<LinkedHashMap<String, Product>> cascadeList = new ArrayList<LinkedHashMap<String, Product>>();

		LinkedHashMap<String, Product> last = null;
		Product product;
		for (int i = 0, length = list.size(); i < length; i++) {
			product = list.get(i);
			if (last == null) {
				last = new LinkedHashMap<String, Product>();
				last.put("left", product);
			} else {
				last.put("right", product);
				cascadeList.add(last);
				last = null;
			}
		}
		if (last != null) {
			cascadeList.add(last);
		}
		return cascadeList;
	}

	/**
	 * 保存集合
	 */
	public void put(String key, ArrayList<Product> value) {
		// Any stored rows are dropped so the next getCascade regroups the new list.
		productCache.remove(key);
		cascadeCache.remove(key);
		productCache.put(key, value);
	}

	/**
	 * 是否包含某个key
	 */
	public boolean contains(String key) {
		return productCache.containsKey(key);
	}

	/**
	 * 获取瀑布流
	 */
	public ArrayList<LinkedHashMap<String, Product>> getCascade(String key) {
		ArrayList<LinkedHashMap<String, Product>> cascadeList = null;
		// Built rows are cached and returned as the same object until the key is written again; an
		// unknown key gives a new empty list that is not cached.
		if (cascadeCache.containsKey(key)) {
			cascadeList = cascadeCache.get(key);
		} else {
			if (productCache.containsKey(key)) {
				ArrayList<Product> list = productCache.get(key);
				cascadeList = toCascade(list);
				cascadeCache.put(key, cascadeList);
			} else {
				cascadeList = new ArrayList<LinkedHashMap<String, Product>>();
			}
		}
		return cascadeList;
	}

	/**
	 * 清空缓存
	 */
	public void clear() {
		cascadeCache.clear();
		productCache.clear();
	}

	/**
	 * 添加到集合中
	 */
	public void append(String key, ArrayList<Product> list) {
		// The rows are dropped even when the key is missing, and then the products are ignored;
		// otherwise the stored list is extended in place.
		cascadeCache.remove(key);
		if (productCache.containsKey(key)) {
			productCache.get(key).addAll(list);
		}
	}

	/**
	 * 获取集合
	 */
	public ArrayList<Product> getProducts(String key) {
		// A missing key gives a new empty list on each call, not stored.
		if (productCache.containsKey(key)) {
			return productCache.get(key);
		} else {
			return new ArrayList<Product>();
		}
	}
}

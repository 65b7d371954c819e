/*
 * Caches product lists per key in one shared instance, plus two derived forms of each: rows for
 * the cascade list and a flat list read back from those rows. The derived forms are built on first
 * request and dropped whenever put, append or evict change the key's products, so getList only
 * yields data after getCascade has built that key's rows. Each getter also records its key as
 * currentKey, which findProduct searches before scanning all keys.
 */
package cn.norvevik.cw.ui.goods;

import android.util.Log;

import cn.norvevik.cw.db.entity.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ProductCache {
	private static final ProductCache INSTANCE = new ProductCache();
	/**
	 * Maps key to product list; cascadeByKey and listByKey use the same key prefixed with
	 * "cascade-" and "list-".
	 */
	private HashMap<String, ArrayList<Product>> productsByKey;
	private HashMap<String, ArrayList<LinkedHashMap<String, Product>>> cascadeByKey;
	private HashMap<String, ArrayList<Product>> listByKey;
	/**
	 * The key last read by selectProducts, getCascade or getList, or set by saveToDefault.
	 */
	private String currentKey;

	private ProductCache() {
		productsByKey = new HashMap<String, ArrayList<Product>>();
		cascadeByKey = new HashMap<String, ArrayList<LinkedHashMap<String, Product>>>();
		listByKey = new HashMap<String, ArrayList<Product>>();
	}

	public static ProductCache getInstance() {
		return INSTANCE;
	}

	/**
	 * 转换为list
	 */
	private static void flatten(ArrayList<LinkedHashMap<String, Product>> cascadeList, ArrayList<Product> list) {
		LinkedHashMap<String, Product> map;
		for (Iterator<LinkedHashMap<String, Product>> iterator = cascadeList.iterator(); iterator.hasNext();) {
			map = iterator.next();
			for (String key: map.keySet()) {
				list.add(map.get(key));
			}
		}
	}
	
	/**
	 * A product with big_show 1 becomes its own row at once, while the others are paired in order,
	 * a pending left product waiting across big rows. Example: A, big B, C, D, E gives rows {big
	 * B}, {A, C}, {D, E}; an unpaired last product becomes a row with only "left".
	 */
	private static void groupIntoPairs(ArrayList<LinkedHashMap<String, Product>> cascadeList, ArrayList<Product> list) {
		LinkedHashMap<String, Product> last = null;
		Product product;
		for (int i = 0, length = list.size(); i < length; i++) {
			product = list.get(i);
			if(product.big_show == 1) {
				LinkedHashMap<String, Product> big = new LinkedHashMap<String, Product>();
				big.put("big", product);
				cascadeList.add(big);
			} else {
				if (last == null) {
					last = new LinkedHashMap<String, Product>();
					last.put("left", product);
				} else {
					last.put("right", product);
					cascadeList.add(last);
					last = null;
				}
			}
		}
		if (last != null) {
			cascadeList.add(last);
		}
	}
	
	/**
	 * Returns null when currentKey is not stored; otherwise the current key's list is scanned
	 * first, then every key's list, the current one included again.
	 */
	public Product findProduct(int id) {
		Product product;

		// 只有当前key存在时才在缓存中查找
		if (hasKey(currentKey)) {
			ArrayList<Product> products = selectProducts(currentKey);
			for (Iterator<Product> iterator = products.iterator(); iterator.hasNext();) {
				product = iterator.next();
				if (product.product_id == id) {
					Log.i("ProductFlyweight", "在当前key找到了对应的产品");
					return product;
				}
			}
			for (String key: productsByKey.keySet()) {
				ArrayList<Product> prouducts = productsByKey.get(key);
				for (Iterator<Product> iterator = prouducts.iterator(); iterator.hasNext();) {
					product = iterator.next();
					if (product.product_id == id) {
						Log.i("ProductFlyweight", "在缓存中找到了对应的产品");
						return product;
					}
				}
			}
		}
		Log.i("ProductFlyweight", "没有找到对应的产品");
		return null;
	}
	
	/**
	 * Matches on id, not product_id: every stored product with the same id is removed and the new
	 * one appended at the end. The default list is created on first use and becomes currentKey.
	 */
	public void saveToDefault(Product product) {
		this.currentKey = "default_key";
		if(!productsByKey.containsKey(this.currentKey)) {
			productsByKey.put("default_key", new ArrayList<Product>());
		}
		ArrayList<Product> products = productsByKey.get(this.currentKey);
		for (Iterator<Product> iterator = products.iterator(); iterator.hasNext();) {
			Product p = iterator.next();
			if(p.id == product.id) {
				iterator.remove();
			}
		}
		products.add(product);
	}

	/**
	 * Removes all three forms of the key; absent entries are ignored.
	 */
	public void evict(String key) {
		if(cascadeByKey.containsKey("cascade-" + key)) {
			cascadeByKey.remove("cascade-" + key);
		}
		if(listByKey.containsKey("list-" + key)) {
			listByKey.remove("list-" + key);
		}
		productsByKey.remove(key);
	}
	
	/**
	 * 保存集合
	 */
	public void put(String key, ArrayList<Product> value) {
		// Cascade and list entries already derived for this key are cleared here.
		cascadeByKey.remove("cascade-" + key);
		listByKey.remove("list-" + key);
		// The caller's list object itself is stored, so later changes to it show in the cache.
		productsByKey.put(key, value);
	}

	/**
	 * 获取集合
	 */
	public ArrayList<Product> selectProducts(String key) {
		// Even a miss updates currentKey; a missing key yields a fresh empty list that is not
		// stored, so adding to it does not reach the cache.
		this.currentKey = key;
		if (productsByKey.containsKey(key)) {
			return productsByKey.get(key);
		} else {
			return new ArrayList<Product>();
		}
	}

	/**
	 * 清空缓存
	 */
	public void clear() {
		listByKey.clear();
		cascadeByKey.clear();
		productsByKey.clear();
	}

	/**
	 * 添加到集合中
	 */
	public void append(String key, ArrayList<Product> list) {
		// Both derived forms are dropped so the next getCascade regroups the full list. The key
		// must already hold a list from put, since that stored list is extended in place.
		cascadeByKey.remove("cascade-" + key);
		if (listByKey.containsKey("list-" + key)) {
			listByKey.remove("list-" + key);
		}
		productsByKey.get(key).addAll(list);
	}

	/**
	 * 获取瀑布流
	 */
	public ArrayList<LinkedHashMap<String, Product>> getCascade(String key) {
		ArrayList<LinkedHashMap<String, Product>> cascadeList = null;
		this.currentKey = key;
		// A cached cascade is returned as the same list object each time; a key with no products
		// gets a fresh empty list that is not cached.
		if (cascadeByKey.containsKey("cascade-" + key)) {
			cascadeList = cascadeByKey.get("cascade-" + key);
		} else {
			if (productsByKey.containsKey(key)) {
				ArrayList<Product> list = productsByKey.get(key);
				cascadeList = new ArrayList<LinkedHashMap<String, Product>>();
				groupIntoPairs(cascadeList, list);
				cascadeByKey.put("cascade-" + key, cascadeList);
			} else {
				cascadeList = new ArrayList<LinkedHashMap<String, Product>>();
			}
		}
		return cascadeList;
	}
	
	public ArrayList<Product> getList(String key) {
		ArrayList<Product> list = null;
		this.currentKey = key;
		if (listByKey.containsKey("list-" + key)) {
			list = listByKey.get("list-" + key);
		} else {
			// The flat list is rebuilt from the cascade rows, not from the stored products, so its
			// order follows the rows: for the example above it is B, A, C, D, E.
			if (cascadeByKey.containsKey("cascade-" + key)) {
				ArrayList<LinkedHashMap<String, Product>> cascadeList = cascadeByKey.get("cascade-" + key);
				list = new ArrayList<Product>();
				flatten(cascadeList, list);
				listByKey.put("list-" + key, list);
			} else {
				list = new ArrayList<Product>();
			}
		}
		return list;
	}
	

	public boolean hasKey(String key) {
		return productsByKey.containsKey(key);
	}
}

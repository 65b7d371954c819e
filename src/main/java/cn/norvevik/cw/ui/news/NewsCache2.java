/*
 * Holds one process-wide map from string keys to media link lists. getCache returns null for a key
 * never stored, and putCache replaces any earlier list for that key.
 */
package cn.norvevik.cw.ui.news;

import cn.norvevik.cw.db.entity.MediaLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsCache2 {
	private static final Map<String, ArrayList<MediaLink>> cache;
	static {
		cache = new HashMap<String, ArrayList<MediaLink>>();
	}
	
	public static ArrayList<MediaLink> getCache(String key) {
		return cache.get(key);
	}
	
	public static void putCache(String key, ArrayList<MediaLink> medias) {
		cache.put(key, medias);
	}

}

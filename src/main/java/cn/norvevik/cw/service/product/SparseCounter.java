/*
 * Process-wide counts keyed by int id, reached through one instance that wraps a static
 * SparseIntArray.
 */
package cn.norvevik.cw.service.product;

import android.util.SparseIntArray;

/**
 * 单例的informal counter,谨慎使用
 *
 */
public class SparseCounter {
	private static final SparseCounter INSTANCE = new SparseCounter();
	private SparseCounter(){}
	public static SparseCounter getInstance() {
		return INSTANCE;
	}

	private static final SparseIntArray counts = new SparseIntArray();
	
	public void put(int id, int count) {
		
		counts.put(id, count);
	}
	
	public boolean contains(int key) {
		// -1 marks absence, so a stored count of -1 reads as missing.
		return counts.get(key,-1)!=-1;
	}
	
	
	public int get(int id) {
		return counts.get(id);
	}
	
	public void increment(int id, int delta) {
		// A missing id reads as 0, so increment(7, 3) on an unknown id stores 3.
		int currentValue = counts.get(id);
		counts.put(id, currentValue + delta);
	}
	
}

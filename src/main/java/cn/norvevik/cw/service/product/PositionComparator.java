/*
 * Orders categories by ascending position; positions 3 and 5 give -2, so 3 sorts first.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.db.entity.Category;

import java.util.Comparator;

class PositionComparator implements Comparator<Category>{

	public int comparePosition(Category c1, Category c2){
		return c1.position - c2.position;
	}

	@Override
	public int compare(Category object1, Category object2) {
		return comparePosition(object1, object2);
	}
}

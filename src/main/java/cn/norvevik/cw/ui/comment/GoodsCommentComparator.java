/*
 * Orders ProductInfo entries by comment_created, smaller value first; GoodsCommentFragment wraps
 * it in Collections.reverseOrder so that larger values lead the list.
 */
package cn.norvevik.cw.ui.comment;

import cn.norvevik.cw.db.entity.ProductInfo;

import java.util.Comparator;

class GoodsCommentComparator implements Comparator<ProductInfo> {

	@Override
	public int compare(ProductInfo lhs, ProductInfo rhs) {
		return compareComments(lhs, rhs);
	}

	public int compareComments(ProductInfo lhs, ProductInfo rhs) {
		return lhs.comment_created - rhs.comment_created;
	}

}

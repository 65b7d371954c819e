/*
 * Orders news ascending by recommend, then by created; e.g. recommend 3 against 1 gives 2, placing
 * the first after the second.
 */
package cn.norvevik.cw.ui.news;

import cn.norvevik.cw.db.entity.News;

import java.util.Comparator;

class NewsRecommendComparator implements Comparator<News>{
	public int compareNews(News lhs, News rhs) {
		int c = lhs.recommend - rhs.recommend;
		if(c==0){
			// 发表时间
			c = lhs.created - rhs.created;
		}
		return c;
	}
	@Override
	public int compare(News lhs, News rhs) {
		return compareNews(lhs, rhs);
	}
}

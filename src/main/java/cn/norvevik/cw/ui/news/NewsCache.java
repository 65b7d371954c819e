/*
 * Process-wide singleton list of news items, kept sorted by NewsRecommendComparator in reverse:
 * highest recommend first, with ties going to the newest created.
 */
package cn.norvevik.cw.ui.news;

import cn.norvevik.cw.db.entity.News;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 新闻咨询缓存
 */
public class NewsCache {
	
	private static final NewsCache instance = new NewsCache();
	private ArrayList<News> newsList;
	
	public static final Comparator<News> comparator = new NewsRecommendComparator();
	
	private NewsCache(){
		newsList = new ArrayList<News>();
	}
	
	public static NewsCache getInstance(){
		return instance;
	}
	
	/**
	 * Appends without removing duplicates and re-sorts the whole list; null is ignored.
	 */
	public void addNews(ArrayList<News> list){
		if(list!=null){
			newsList.addAll(list);
			// 重新排序
			Collections.sort(newsList, Collections.reverseOrder(comparator));
		}
	}
	
	public ArrayList<News> getNews(){
		return newsList;
	}
	
	public void clearNews(){
		newsList.clear();
	}
	
	/**
	 * Returns the last entry, which after the descending sort has the lowest recommend and the
	 * oldest created; an empty list throws IndexOutOfBoundsException.
	 */
	public News getLatestNews(){
		return newsList.get(newsList.size()-1);
	}
}

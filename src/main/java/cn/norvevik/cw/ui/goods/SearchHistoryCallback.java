/*
 * Host-activity contract: history rows call search, and the footer calls clearHistory.
 */
package cn.norvevik.cw.ui.goods;

public interface SearchHistoryCallback {
	void search(String keyword);
	void clearHistory();
}

/*
 * Data for one home grid cell: id, label, icon source and tap destination.
 */
package cn.norvevik.cw.ui.home;

import android.content.Intent;

public class HomeItem {
	public int id;
	public String title;
	public int iconRes;
	public String imageUrl;
	public Intent intent;
	public String category;
	// 自定义的互动链接
	public String url;
	public int kind;
}

/*
 * Plain holder for one list row's icon, title and summary text.
 */
package cn.norvevik.cw.util;

import android.graphics.drawable.Drawable;

/**
 * <p>Description: 地图项</p>
 */
public class NavigationItem {
	public Drawable icon;
	public String title;
	public String summary;
}

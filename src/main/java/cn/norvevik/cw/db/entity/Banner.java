/*
 * Public-field record for one slideshow entry: picture, link type, related id, URL and placement.
 */
package cn.norvevik.cw.db.entity;

//幻灯片
public class Banner {
	public int id;
	public String picture;
	public int link_type;
	public int relation_id;
	public String url;//如果能定位到内部
	public int position;//幻灯片所在位置0：代表首页，1：代表详细页点赞有礼
}

package cn.norvevik.cw.db.entity;

/**
 * Plain holder; is_web is an int flag with no range check here.
 */
public class MediaLink {
	public String image;
	public String video;
	public String url;
	public int is_web;
}

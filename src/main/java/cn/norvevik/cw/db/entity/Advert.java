/*
 * Data holder for an ad slot, with separate Android and iPhone link fields.
 */
package cn.norvevik.cw.db.entity;

/**
 * 广告位
 * @ClassName: Advert
 */
public class Advert {
	public int id;
	public String name;
	public int position;
	public String picture;
	public String intro;
	public String android_url;
	public String iphone_url;
	public int created;
}

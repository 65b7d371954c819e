package cn.norvevik.cw.db.entity;

/**
 * url and remark belong to the version given by promote_ver.
 */
public class Promotion2 {
	public int promote_ver;//专送优惠版本号
	public String url;//专送优惠内容url
	public String remark;//专送优惠说明
}

/*
 * Per-device location statistic keyed by MAC address, carrying a view count, province and city
 * names with their ids, and a shop id.
 */
package cn.norvevik.cw.db.entity.push;

public class LocationStat {
	public String mac_addr;//--MAC地址，作为每个绑定用户的标识，主键
	public int android_pv; //--android访问该店铺的总人数处理统计详细数据生成。0不可删除
	public String province_name; //--省名
	public int province_id; //--省id
	public String city_name; //--城市名
	public int city_id; //--城市id
	public int shop_id;
}

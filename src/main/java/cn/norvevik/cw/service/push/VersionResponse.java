package cn.norvevik.cw.service.push;

import cn.norvevik.cw.db.entity.DownloadUrls;
import cn.norvevik.cw.db.entity.Promotion2;
import cn.norvevik.cw.db.entity.ShareEvent;
import cn.norvevik.cw.service.BaseResponse;

public class VersionResponse extends BaseResponse {
	/**
	 * A ret of -1 makes VersionService move a device from old_shop_id to new_shop_id.
	 */
	public int ret, new_shop_id,old_shop_id;
	public String content, city,new_shop_name, province,old_shop_name;
	public double latitude, longitude;
	
	/**
	 * Each is compared with the matching request version to decide what gets persisted.
	 */
	public int pro_ver, grade_ver;
	public DownloadUrls grade;
	public Promotion2 autopromotion;
	public ShareEvent promotion;

	public String client_downurl,share_news_url,share_product_url,share_promotion_url;
}

/*
 * Reply with banner ads, recommended apps, comma-separated deleted ids for each list, and the
 * server's current version of each list.
 */
package cn.norvevik.cw.service.recommend;

import cn.norvevik.cw.db.entity.Advert;
import cn.norvevik.cw.db.entity.Banner;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class RecommendResponse extends BaseResponse{
	public ArrayList<Banner> ads;
	public ArrayList<Advert> recommends;
	
	public String ad_dels;
	public String app_dels;
	public int ad_ver;
	public int app_ver;
	
}

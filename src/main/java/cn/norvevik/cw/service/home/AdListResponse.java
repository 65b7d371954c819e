/*
 * Banner reply: a version, the ids string given to deleteIdsFromCsv, and the banners.
 */
package cn.norvevik.cw.service.home;

import cn.norvevik.cw.db.entity.Banner;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class AdListResponse extends BaseResponse{

	public int ver;
	public String dels;
	public ArrayList<Banner> ads;
}

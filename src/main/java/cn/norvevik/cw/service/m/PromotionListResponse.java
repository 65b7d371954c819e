/*
 * Reply to a promotion list query: promotions in preactivitys, plus updatetime and dels values.
 */
package cn.norvevik.cw.service.m;

import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class PromotionListResponse  extends BaseResponse{
	public int updatetime;
	public String dels;
	public ArrayList<Promotion> preactivitys;
}

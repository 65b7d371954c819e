/*
 * Reply holding a single Promotion in the preactivitys field.
 */
package cn.norvevik.cw.service.m;

import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.service.BaseResponse;

public class PromotionDetailResponse extends BaseResponse {
	public Promotion preactivitys;
}

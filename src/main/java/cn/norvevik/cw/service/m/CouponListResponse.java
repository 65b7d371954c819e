/*
 * Reply carrying the coupon list that both coupon services read.
 */
package cn.norvevik.cw.service.m;

import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class CouponListResponse extends BaseResponse {
	public ArrayList<Coupon> coupons;
}

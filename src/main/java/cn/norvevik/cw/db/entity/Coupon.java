/*
 * Serializable coupon record. When it is serialized, its partner_pics list and each
 * PicturePromotion in that list are written too, which works because PicturePromotion is itself
 * Serializable.
 */
package cn.norvevik.cw.db.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠券
 * @ClassName: Coupon
 */

public class Coupon implements Serializable {

	private static final long serialVersionUID = 1078595609249172786L;
	public int  id;
	public int promotion_type;
	public String title;
	public double discount;
	public String url;
	public int start_date;
	public int end_date;
	public int promotion_id;
	public int get_time;
	public int used;
	public String billno;
	public String content;
	public ArrayList<PicturePromotion> partner_pics;
	public String intro;	
}

/*
 * Serializable promotion record with dates, state flags and text fields; its pics and partner_pics
 * lists both hold PicturePromotion entries, which are serialized along with it.
 */
package cn.norvevik.cw.db.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动消息 
 * @ClassName: Promotion
 */
public class Promotion implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int  id;
	public String image;
	public int promotion_type;
	public String title;
	public double discount;
	public String url;
	public int start_date;
	public int end_date;
	public int is_top;
	public String address;
	public int state;
	public int join_state;
	public String content;
	public int is_partner;
	public ArrayList<PicturePromotion> partner_pics;
	public int created;
	public int updatetime;
	public ArrayList<PicturePromotion> pics;
	public String intro;
}

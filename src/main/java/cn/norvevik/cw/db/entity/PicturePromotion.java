/*
 * Serializable picture entry used in promotion and coupon picture lists, holding a product id and
 * product name alongside the image paths.
 */
package cn.norvevik.cw.db.entity;

import java.io.Serializable;

public class PicturePromotion implements Serializable {

	private static final long serialVersionUID = 1L;

    public int product_id;
    public int preactivity_id;
    public String img_path;
    public String thumb_pic;
    public String product_name;
	
}

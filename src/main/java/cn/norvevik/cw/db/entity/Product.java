/*
 * Product record that moves through a Parcel by serializing itself whole, so its pics list of
 * Picture objects goes with it; ProductOrder inherits this behaviour.
 */
package cn.norvevik.cw.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Parcelable, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int id;
	public int product_id;
	public int catalog_id;
	public String name;
	public String product_model;
	public double price;
	public double market_price;
	public String image;
	public String detail_image;
	public String content;
	public String parameter;
	public int position;
	public int stock;
	public int like_sum;
	public int comment_sum;
	public int sale_sum;
	public int big_show;
	public int is_guess_like;
	public int created;

	public ArrayList<Picture> pics;
	public int share_gift;
	
	/**
	 * Starts at 1, so a newly built product has publish set unless a caller changes it.
	 */
	public int publish = 1;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<Product> CREATOR = new ProductCreator();

}

/*
 * Hot-list product record that writes itself into a Parcel through Java serialization; it declares
 * no serialVersionUID, so Java computes one from the class shape.
 */
package cn.norvevik.cw.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProductHot implements Parcelable, Serializable {
	public int id;
	public int catalog_id;
	public String name;
	public String product_model;
	public String image;
	public String content;
	public int hot;
	public int like_sum;
	public int comment_sum;
	public int sale_sum;
	public int hot_time;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<ProductHot> CREATOR = new ProductHotCreator();
}
